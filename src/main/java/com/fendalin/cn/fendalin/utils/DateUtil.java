package com.fendalin.cn.fendalin.utils;

import android.content.Context;

public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    /**
     * Remaining time as text, rounded up to the whole minute: "1天2小时3分钟", "2小时3分钟" or
     * "3分钟".
     */
    public static String sToS(long ms) {
        long minutes = Math.max(0, (ms + MINUTE - 1) / MINUTE);
        long day = minutes / (24 * 60);
        long hour = minutes % (24 * 60) / 60;
        long minute = minutes % 60;
        if (day > 0) {
            return day + "天" + hour + "小时" + minute + "分钟";
        } else if (hour > 0) {
            return hour + "小时" + minute + "分钟";
        }
        return minute + "分钟";
    }

    /**
     * True while less than 30 days have passed since first_save_time (the first launch).
     */
    public static boolean isOnOneMonth(Context context) {
        long first = (Long) SPUtil.get(context, "first_save_time", System.currentTimeMillis());
        return System.currentTimeMillis() - first < 30 * DAY;
    }
}
