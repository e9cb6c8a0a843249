package com.fendalin.cn.fendalin.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * Manufacturer permission checks for starting screens from the background.
 */
public class RomOpsUitls {

    /**
     * The background-start state from the manufacturer's permission provider: 1 when not
     * allowed, 0 when allowed or when the provider can't be read.
     */
    public static int getvivoBgStartActivityPermissionStatus(Context context) {
        try {
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
            Cursor cursor = context.getContentResolver().query(uri, null, "pkgname = ?",
                    new String[]{context.getPackageName()}, null);
            if (cursor != null) {
                int state = 0;
                if (cursor.moveToFirst()) {
                    state = cursor.getInt(cursor.getColumnIndexOrThrow("currentstate"));
                }
                cursor.close();
                return state == 1 ? 1 : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Whether the "pop up from the background" app op (10021) is allowed; true when it can't be read.
     */
    public static boolean isAllowedBackPopPermission(Context context) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int result = (int) method.invoke(ops, 10021, Process.myUid(), context.getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
