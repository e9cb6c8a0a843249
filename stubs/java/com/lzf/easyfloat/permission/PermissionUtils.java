// Stand-in for EasyFloat's PermissionUtils (com.lzf.easyfloat), which is not served here: only the
// overlay-permission check the app calls.
package com.lzf.easyfloat.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {

    /**
     * True when the app may draw over other apps (always true before Android 6).
     */
    public static boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
