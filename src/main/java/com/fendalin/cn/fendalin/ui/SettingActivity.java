/*
 * Settings screen that links a column of buttons to other screens. onCreate sets the layout,
 * registers on the app bus, paints the current wallpaper onto the root view and points every
 * listed button at onClick, which starts the matching activity, closes the screen or opens a
 * dialog. Later wallpaper changes arrive as WallpaperEvent and repaint the same view until
 * onDestroy unregisters.
 */
package com.fendalin.cn.fendalin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.bean.WallpaperEvent;
import com.fendalin.cn.fendalin.utils.OttoAppConfig;
import com.fendalin.cn.fendalin.utils.SystemUtil;
import com.fendalin.cn.fendalin.view.AdvisoryKfDialog;
import com.squareup.otto.Subscribe;

/**
 * Settings screen: one row for each screen that is opened only from here.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Root view that carries the wallpaper; it stays null until onCreate finds it, which is why
     * the event handler checks it.
     */
    private ViewGroup background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registered here and unregistered in onDestroy, as the other wallpaper screens do.
        OttoAppConfig.getInstance().register(this);
        background = findViewById(R.id.background);
        // Applies the wallpaper once at creation; later changes come through onWallpaperUpdate.
        SystemUtil.setBackground(background, this);
        // Every id here must exist in activity_setting, since the loop attaches the listener
        // without a null check; a new row needs its id here and a case in onClick.
        int[] ids = {R.id.action_back, R.id.setting_history, R.id.setting_achievement, R.id.setting_faq,
                R.id.setting_individuation, R.id.setting_suggestion, R.id.setting_user_agreement,
                R.id.setting_privacy, R.id.setting_permission, R.id.setting_kf};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches one id registered in onCreate; the default does nothing.
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.setting_history:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case R.id.setting_achievement:
                startActivity(new Intent(this, AchievementActivity.class));
                break;
            case R.id.setting_faq:
                startActivity(new Intent(this, FAQActivity.class));
                break;
            case R.id.setting_individuation:
                startActivity(new Intent(this, IndividuationActivity.class));
                break;
            case R.id.setting_suggestion:
                startActivity(new Intent(this, SuggestionActivity.class));
                break;
            case R.id.setting_user_agreement:
                // StyleWebViewActivity needs extras; any "url" other than "ysxy" is the user agreement.
                startActivity(new Intent(this, StyleWebViewActivity.class).putExtra("url", "yhxy"));
                break;
            case R.id.setting_privacy:
                startActivity(new Intent(this, StyleWebViewActivity.class).putExtra("url", "ysxy"));
                break;
            case R.id.setting_permission:
                startActivity(new Intent(this, PermissionActivity.class));
                break;
            case R.id.setting_kf:
                // A new dialog is built on each tap and gets this activity both as its constructor
                // argument and for showDialog.
                new AdvisoryKfDialog(this, "123456789").showDialog(this);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onWallpaperUpdate(WallpaperEvent event) {
        // Registration happens before the view is looked up, so an event delivered in between
        // would find no view; that case is skipped.
        if (background != null)
            SystemUtil.setBackground(background, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoAppConfig.getInstance().unregister(this);
    }
}
