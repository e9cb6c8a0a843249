/*
 * Sends the user to a settings screen for letting the app start in the background. Four makers get
 * their own startup manager screen; any other maker gets the system app details page for this
 * package.
 */
package com.fendalin.cn.fendalin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the device maker's autostart settings, or this app's details screen.
 */
public class MobileInfoUtils {

    public static String getDeviceType() {
        // Returns the raw manufacturer string, which onViewClicked lower-cases before matching.
        return Build.MANUFACTURER;
    }

    /**
     * Known makers get their autostart manager; any other maker, or a missing screen, gets the
     * app details settings.
     */
    public static void onViewClicked(String type, Activity activity) {
        ComponentName component = null;
        // Lower-casing lets "Xiaomi" or "HUAWEI" match; a null type becomes an empty string and
        // falls to the default.
        switch (type == null ? "" : type.toLowerCase()) {
            case "xiaomi":
                component = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                break;
            case "huawei":
                component = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                break;
            case "oppo":
                component = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                break;
            case "vivo":
                component = new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                break;
            default:
                break;
        }
        // Built up front so it serves both as the default target and as the fallback.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(component != null ? new Intent().setComponent(component) : details);
        } catch (ActivityNotFoundException e) {
            // Reached when no activity matches the named component on this device.
            activity.startActivity(details);
        }
    }
}
