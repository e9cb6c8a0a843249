/*
 * Shows a guide for keeping the alarm app running, with instruction texts built around the app's
 * name. Its buttons open the system pages for auto-start and for ignoring battery optimization,
 * and from Android 10 on the page for drawing over other apps. Each settings button sets
 * ADConstant.IS_SCREEN to true before leaving the screen. The activity stays registered on the
 * Otto bus from creation to destruction, so wallpaper events can repaint its background.
 */
package com.fendalin.cn.fendalin.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.bean.WallpaperEvent;
import com.fendalin.cn.fendalin.utils.ADConstant;
import com.fendalin.cn.fendalin.utils.MobileInfoUtils;
import com.fendalin.cn.fendalin.utils.OttoAppConfig;
import com.fendalin.cn.fendalin.utils.SystemUtil;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;

public class PermissionActivity extends AppCompatActivity implements View.OnClickListener {

    private Button dcyh_btn;
    private ImageView ic_back;
    private Button xfc_btn;
    private Button zqd_btn;
    private LinearLayout xfc_menu;
    private TextView titleline_text;
    private TextView titleline1_text;
    private TextView titleline2_text;
    private TextView dcyh_textline;
    private TextView dcyh_textline1;
    private View xfc_line;
    private LinearLayout menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        menu = findViewById(R.id.menu);
        // Registered early in setup; onDestroy unregisters it, and the event handler null-checks
        // menu.
        OttoAppConfig.getInstance().register(this);
        // The background is applied once here and again on each wallpaper event.
        SystemUtil.setBackground(menu, PermissionActivity.this);
        ic_back = findViewById(R.id.ic_back);
        xfc_btn = findViewById(R.id.xfc_btn);
        zqd_btn = findViewById(R.id.zqd_btn);
        xfc_menu = findViewById(R.id.xfc_menu);
        xfc_line = findViewById(R.id.xfc_line);
        dcyh_btn = findViewById(R.id.dcyh_btn);
        dcyh_textline = findViewById(R.id.dcyh_textline);
        dcyh_textline1 = findViewById(R.id.dcyh_textline1);
        titleline_text = findViewById(R.id.titleline_text);
        titleline1_text = findViewById(R.id.titleline1_text);
        titleline2_text = findViewById(R.id.titleline2_text);
        // The app name is read once and built into each instruction text below.
        String appName = AppUtils.getAppName();
        titleline_text.setText("如何使"+appName+"稳定运行");

        titleline1_text.setText("闹钟核心服务的持续运行需要允许"+appName+"的自动启动");

        titleline2_text.setText("请点击『去设置』,在弹出的『应用自启动管理』中将"+appName+"的『自启动』开关设置打开以及『后台弹出界面』开关设置为开启【重要】");

        dcyh_textline.setText(appName+"的准确运行需要把 "+appName+" 加入到电池优化的忽略名单当中。");

        dcyh_textline1.setText("请点击『去设置』,在弹出的『忽略电池优化』菜单中,将最上面的条目由 允许 改为所有应用,再点击 "+appName+", 选择『允许』。");

        ic_back.setOnClickListener(this);
        xfc_btn.setOnClickListener(this);
        zqd_btn.setOnClickListener(this);
        dcyh_btn.setOnClickListener(this);

        // The overlay row and its divider are made visible only from Android 10 (API 29); below
        // that they stay as the layout defines them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            xfc_menu.setVisibility(View.VISIBLE);
            xfc_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.dcyh_btn:
                ADConstant.IS_SCREEN = true;
                isIgnoreBatteryOption();
                break;
            case R.id.xfc_btn:
                ADConstant.IS_SCREEN = true;
                openOverlayShow();
                break;
            case R.id.zqd_btn:
                ADConstant.IS_SCREEN = true;
                // MobileInfoUtils picks the auto-start settings page from the detected device
                // type; the toast names the switch the user should turn on.
                MobileInfoUtils.onViewClicked(MobileInfoUtils.getDeviceType(),PermissionActivity.this);
                Toast.makeText(this,"请打开 "+AppUtils.getAppName()+" 对应的开关",Toast.LENGTH_LONG).show();
                break;
        }
    }

    //忽略电池优化
    public void isIgnoreBatteryOption() {
        // isIgnoringBatteryOptimizations and the request action exist from API 23, so on older
        // devices this does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Intent intent;
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            try {
                boolean isIgnoring = pm.isIgnoringBatteryOptimizations(getPackageName());
                // Already exempt: only a toast, with no settings page opened.
                if (isIgnoring) {
                    Toast.makeText(this, "已经开启成功了哦~", Toast.LENGTH_LONG).show();
                } else {
                    intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    // The package URI points the system request at this app.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Any failure, such as no activity to handle the intent, is only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1: the screen closes if overlay permission is still missing, and only logs
        // if it was granted.
        if (requestCode == 0x1) {
            if (PermissionUtils.checkPermission(this)) {
                System.out.println("悬浮窗权限申请成功...");
            } else {
                System.out.println("悬浮窗权限申请失败...");
                finish();
            }
        }
    }

    public void openOverlayShow() {
        if (!PermissionUtils.checkPermission(this)) {
            try {
                // 获取 Settings.ACTION_MANAGE_OVERLAY_PERMISSION 字段
                Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                String action = field.get(null).toString();
                Intent intent = new Intent(action);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                Log.e("mrs", Log.getStackTraceString(e));
            }
        } else {
            // Already granted: a toast instead of the settings page.
            Toast.makeText(this, "当前权限已经获取~", Toast.LENGTH_LONG).show();
        }
    }


    @Subscribe
    public void onWallpaperUpdate(WallpaperEvent event) {
        // Guards against an event arriving before the view is bound.
        if (menu != null) {
            SystemUtil.setBackground(menu, PermissionActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus stops delivering to this instance.
        OttoAppConfig.getInstance().unregister(this);
    }

}
