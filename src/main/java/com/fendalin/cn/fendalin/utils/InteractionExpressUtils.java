package com.fendalin.cn.fendalin.utils;

import android.app.Activity;
import android.util.Log;

/**
 * The interstitial ad shown at most once a day on the main screen. The ad service here is a
 * stand-in that has no ad, so nothing shows.
 */
public class InteractionExpressUtils {

    public static void showExpressAdByDay(Activity activity, boolean isNewIntent) {
        Log.d("InteractionExpress", "no ad, isNewIntent=" + isNewIntent);
    }
}
