/*
 * Turns the AlarmManager broadcast into an activity start and passes the alarm id on.
 */
package com.fendalin.cn.fendalin.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fendalin.cn.fendalin.ui.AlarmClockOnTimeActivity;

/**
 * Receives an alarm's AlarmManager broadcast and opens the ringing screen for it.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ring = new Intent(context, AlarmClockOnTimeActivity.class);
        // A missing id becomes -1, which matches no row, so the ringing screen finishes at once.
        ring.putExtra("alarm_id", intent.getIntExtra("alarm_id", -1));
        // Needed to start an activity from a receiver's context.
        ring.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ring);
    }
}
