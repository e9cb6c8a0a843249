// Stand-in for the Pangle (CSJ) ad SDK's entry point: init gives the ad manager, nothing is sent.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager sAdManager;

    public static void init(Context context, String appId) {
        sAdManager = new TTAdManager();
    }

    /** Null until init has run, as the SDK has no manager before it is set up. */
    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
