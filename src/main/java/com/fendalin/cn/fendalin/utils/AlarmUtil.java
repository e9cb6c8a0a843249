package com.fendalin.cn.fendalin.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import com.fendalin.cn.fendalin.bean.AlarmClockBean;
import com.fendalin.cn.fendalin.service.AlarmReceiver;

import java.util.Calendar;

public class AlarmUtil {

    private static long sLastClickTime;

    /**
     * Epoch ms of the next ring at hour:minute. weeks holds Calendar.DAY_OF_WEEK numbers ("2,3,4,"),
     * null or empty = once: today if that time is still ahead, else tomorrow. Repeating: the first
     * listed day whose time is after now, at most a week ahead.
     */
    public static long calculateNextTime(int hour, int minute, String weeks) {
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (TextUtils.isEmpty(weeks)) {
            if (c.getTimeInMillis() <= now) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            return c.getTimeInMillis();
        }
        String days = "," + weeks + ",";
        for (int i = 0; i <= 7; i++) {
            if (c.getTimeInMillis() > now && days.contains("," + c.get(Calendar.DAY_OF_WEEK) + ",")) {
                return c.getTimeInMillis();
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // weeks names no valid day: treat it as once.
        return calculateNextTime(hour, minute, null);
    }

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - sLastClickTime < 500) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    /**
     * A short buzz.
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(200);
        }
    }

    /**
     * The file name without its extension ("ring.mp3" -> "ring").
     */
    public static String removeEx(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * An enabled alarm is set for its next time; a disabled one is cancelled.
     */
    public static void setAlarm(Context context, AlarmClockBean bean) {
        if (bean.isOnOff()) {
            setAlarmAt(context, bean.getId(), calculateNextTime(bean.getHour(), bean.getMinute(), bean.getWeeks()));
        } else {
            cancelAlarm(context, bean.getId());
        }
    }

    public static void setAlarmAt(Context context, int alarmId, long triggerAtMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent(context, alarmId));
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent(context, alarmId));
        }
    }

    public static void cancelAlarm(Context context, int alarmId) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent(context, alarmId));
    }

    private static PendingIntent pendingIntent(Context context, int alarmId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", alarmId);
        return PendingIntent.getBroadcast(context, alarmId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
