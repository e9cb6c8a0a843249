/*
 * Stores and reads values in the private "share_data" preferences file. The typed setter or getter
 * is chosen from the runtime class of the value or default passed.
 */
package com.fendalin.cn.fendalin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in one preferences file, typed by the value or default given.
 */
public class SPUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Integer and Boolean get their own setters; every other value goes through putLong.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putLong(key, (Long) value);
        }
        // apply writes to disk in the background, but a get right after still sees the new value
        // from memory.
        editor.apply();
    }

    /**
     * The stored value of the default's type (String, Integer, Boolean or Long), else the default.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached for a String or null default; for example, get(ctx, "name", null) returns the
        // stored string or null.
        return sp.getString(key, (String) defaultObject);
    }
}
