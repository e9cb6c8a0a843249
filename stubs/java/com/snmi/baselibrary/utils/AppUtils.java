// Stand-in for the maker's base library AppUtils: the app's label from the package manager.
package com.snmi.baselibrary.utils;

import android.content.Context;

public class AppUtils {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
