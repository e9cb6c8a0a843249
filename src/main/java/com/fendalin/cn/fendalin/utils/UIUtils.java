/*
 * Reads screen and status-bar measurements from the context's resources. The dp width is the pixel
 * width divided by the display density.
 */
package com.fendalin.cn.fendalin.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes for the splash ad request.
 */
public class UIUtils {

    public static float getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimen is looked up by name; an identifier of 0 means it is absent, so 0 is
        // returned.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float px2dip(Context context, float px) {
        // Example: 1080 px at density 3.0 gives 360 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
