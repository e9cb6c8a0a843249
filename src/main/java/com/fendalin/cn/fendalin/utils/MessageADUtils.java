package com.fendalin.cn.fendalin.utils;

import android.app.Activity;
import android.util.Log;

/**
 * The exit ad that MainClockActivity shows on the first Back when ads are on. The ad service here is
 * a stand-in that has no ad, so nothing is loaded and nothing shows.
 */
public class MessageADUtils {
    private static final MessageADUtils INSTANCE = new MessageADUtils();

    public static MessageADUtils getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, Runnable onClose) {
        Log.d("MessageADUtils", "init: no ad");
    }

    public void show() {
        Log.d("MessageADUtils", "show: no ad");
    }
}
