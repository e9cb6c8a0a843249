package com.fendalin.cn.fendalin.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.fendalin.cn.fendalin.bean.MyObjectBox;
import com.fendalin.cn.fendalin.bean.WallpaperEvent;
import com.fendalin.cn.fendalin.utils.CsManagerHolder;
import com.fendalin.cn.fendalin.utils.OttoAppConfig;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.commonsdk.UMConfigure;

import io.objectbox.BoxStore;

public class MyApplication extends Application {
    private static MyApplication instance;
    private static BoxStore boxStore;

    /** Posts WallpaperEvent on the Otto bus so the screens showing the wallpaper re-apply it. */
    private final BroadcastReceiver mWallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OttoAppConfig.getInstance().post(new WallpaperEvent());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        // Consent was given on an earlier launch: SplashActivity skips its dialog, so the SDK set-up
        // its accept button does happens here, before CsManagerHolder.get() is needed.
        if (!SPStaticUtils.getBoolean("CommonPrivacyPolicyDialog", true)) {
            CsManagerHolder.init(this);
            GDTAdSdk.init(this, "YOUR_GDT_APP_ID");
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
            UMConfigure.setLogEnabled(false);
            UMConfigure.setEncryptEnabled(true);
        }
        registerReceiver(mWallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    public static Context getAppContext() {
        return instance;
    }

    /** The ObjectBox store, built on first use. */
    public static synchronized BoxStore getBoxStore() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(instance).build();
        }
        return boxStore;
    }

    @Override
    public void onTerminate() {
        unregisterReceiver(mWallpaperReceiver);
        synchronized (MyApplication.class) {
            if (boxStore != null) {
                boxStore.close();
                boxStore = null;
            }
        }
        super.onTerminate();
    }
}
