package com.fendalin.cn.fendalin.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the CSJ ad SDK. init runs once consent is given (SplashActivity's accept, or MyApplication
 * on later launches); get() is the ad manager after that.
 */
public class CsManagerHolder {

    public static void init(Context context) {
        TTAdSdk.init(context.getApplicationContext(), "YOUR_CSJ_APP_ID");
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
