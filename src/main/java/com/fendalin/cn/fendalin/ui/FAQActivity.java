/*
 * Shows the FAQ screen with a background that follows the current wallpaper setting. The
 * background is applied once when the views are set up and again on each WallpaperEvent from the
 * shared Otto bus. The bus registration made in onCreate is undone in onDestroy.
 */
package com.fendalin.cn.fendalin.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.bean.WallpaperEvent;
import com.fendalin.cn.fendalin.utils.OttoAppConfig;
import com.fendalin.cn.fendalin.utils.SystemUtil;
import com.squareup.otto.Subscribe;

public class FAQActivity extends AppCompatActivity {

    private ViewGroup background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Registration happens before assignViews, so an event delivered in between would find
        // background still null.
        OttoAppConfig.getInstance().register(this);
        assignViews();
    }

    private void assignViews() {

        background = findViewById(R.id.background);
        SystemUtil.setBackground(background,this);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The null check covers events that arrive before the background view has been looked up.
     */
    @Subscribe
    public void onWallpaperUpdate(WallpaperEvent event){
        if (background != null)
        SystemUtil.setBackground(background,this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoAppConfig.getInstance().unregister(this);
    }
}
