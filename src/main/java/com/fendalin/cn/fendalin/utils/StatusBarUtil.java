/*
 * Colours an activity's status bar: translucency is cleared and system-bar background drawing is
 * enabled, which setStatusBarColor needs before its colour shows.
 */
package com.fendalin.cn.fendalin.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Paints the status bar in the given colour.
     */
    public static void setStatuBar(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
