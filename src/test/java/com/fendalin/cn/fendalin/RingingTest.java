/*
 * Robolectric tests of alarm scheduling and the ringing screen. saveAlarm stores a 6:45 alarm
 * through the DBOperateDao singleton, and the tests inspect the shadow AlarmManager to see what is
 * scheduled after each save, update or delete. fire() fires the earliest scheduled alarm, runs the
 * main looper so the broadcast is handled, and launches the ringing activity the app asks for.
 * player() reads AudioPlayer's private "mPlayer" field by reflection, so the tests can check
 * playback state and its release on dismiss.
 */
package com.fendalin.cn.fendalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.fendalin.cn.fendalin.app.MyApplication;
import com.fendalin.cn.fendalin.bean.AlarmClockBean;
import com.fendalin.cn.fendalin.bean.AlarmClockHistoryBean;
import com.fendalin.cn.fendalin.db.DBOperateDao;
import com.fendalin.cn.fendalin.ui.AlarmClockOnTimeActivity;
import com.fendalin.cn.fendalin.utils.AlarmUtil;
import com.fendalin.cn.fendalin.utils.AudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
public class RingingTest {
    private Application mApp;
    private DBOperateDao mDao;
    private ShadowAlarmManager mAlarms;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mDao = DBOperateDao.getInstance(mApp);
        // Shadow of the real AlarmManager service; it records set and cancel calls instead of
        // waking the device.
        mAlarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        // Every ring file plays as a 10 s sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /**
     * weeks is a comma-separated day list; null stands for an alarm that rings once. The tests
     * later read bean.getId(), so they rely on addAlarmData filling in the id.
     */
    private AlarmClockBean saveAlarm(String weeks, int sleep) {
        AlarmClockBean bean = new AlarmClockBean();
        bean.setHour(6);
        bean.setMinute(45);
        bean.setWeeks(weeks);
        bean.setTag("起床");
        bean.setRingUrl("/sdcard/Ringtones/morning.mp3");
        bean.setOnOff(true);
        bean.setVibrate(true);
        bean.setVolume(15);
        bean.setSleep(sleep);
        mDao.addAlarmData(bean);
        return bean;
    }

    /** Fires the alarm's scheduled broadcast as AlarmManager would and opens the screen it asks for. */
    private AlarmClockOnTimeActivity fire() {
        // Fires the earliest scheduled alarm and runs the looper so its receiver handles the
        // broadcast.
        mAlarms.fireAlarm(mAlarms.peekNextScheduledAlarm());
        shadowOf(mApp.getMainLooper()).idle();
        Intent ring = Harness.nextStarted();
        // The first activity started must be the ringing screen.
        assertEquals(AlarmClockOnTimeActivity.class.getName(), ring.getComponent().getClassName());
        return Harness.launch(ring);
    }

    private static MediaPlayer player() {
        // After dismissal the field is expected to be null, as onceOnlyAlarm checks.
        return ReflectionHelpers.getField(AudioPlayer.getInstance(RuntimeEnvironment.getApplication()), "mPlayer");
    }

    @Test
    public void savingSchedulesAndSwitchingOffOrDeletingCancels() {
        AlarmClockBean bean = saveAlarm("2,3,4,5,6", 0);
        ShadowAlarmManager.ScheduledAlarm alarm = mAlarms.peekNextScheduledAlarm();
        // Both sides use AlarmUtil.calculateNextTime, so the check does not depend on today's
        // weekday.
        assertEquals(AlarmUtil.calculateNextTime(6, 45, "2,3,4,5,6"), alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // -1 is the fallback, so a missing "alarm_id" extra fails the assert.
        assertEquals(bean.getId(), shadowOf(alarm.operation).getSavedIntent().getIntExtra("alarm_id", -1));

        bean.setOnOff(false);
        mDao.updateAlarmData(bean);
        // Switching the alarm off cancels its scheduled entry.
        assertNull(mAlarms.peekNextScheduledAlarm());

        bean.setOnOff(true);
        mDao.updateAlarmData(bean);
        // Switching it back on schedules exactly one entry, not a second beside an old one.
        assertEquals(1, mAlarms.getScheduledAlarms().size());
        mDao.deleteAlarmData(bean.getId());
        assertNull(mAlarms.peekNextScheduledAlarm());
    }

    @Test
    public void onceOnlyAlarmRingsRecordsHistoryDismissesAndTurnsOff() {
        AlarmClockBean bean = saveAlarm(null, 0);
        Box<AlarmClockHistoryBean> history = MyApplication.getBoxStore().boxFor(AlarmClockHistoryBean.class);
        // The count is taken before firing, so the new history row sits at index before in
        // getAll().
        long before = history.count();

        // Lower bound for the history row's time; the upper bound is read after firing.
        long start = System.currentTimeMillis();
        AlarmClockOnTimeActivity activity = fire();
        MediaPlayer player = player();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        AudioManager audio = (AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE);
        // Ringing raises the alarm stream to its maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        Vibrator vibrator = (Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(before + 1, history.count());
        AlarmClockHistoryBean row = history.getAll().get((int) before);
        assertTrue(row.getTime() >= start && row.getTime() <= System.currentTimeMillis());
        assertEquals("起床", row.getTag());
        assertEquals(6, row.getHour());
        assertEquals(45, row.getMinute());
        // Once-only: off in the database, nothing left scheduled.
        assertFalse(mDao.queryAlarmData(bean.getId()).isOnOff());
        assertNull(mAlarms.peekNextScheduledAlarm());
        // A once-only alarm offers no snooze.
        assertFalse(activity.findViewById(R.id.ontime_snooze).isShown());

        activity.findViewById(R.id.ontime_dismiss).performClick();
        // Dismissing releases the player (END state), clears the field and stops vibration.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(player());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repeatingAlarmMovesOnAndSnoozeRingsSleepMinutesLater() {
        AlarmClockBean bean = saveAlarm("1,2,3,4,5,6,7", 5);
        // No ring, and the vibrate flag the editor leaves unwritten for it: the alarm still vibrates.
        bean.setRingUrl("no_ring_url");
        bean.setVibrate(false);
        mDao.updateAlarmData(bean);
        AlarmClockOnTimeActivity activity = fire();
        Vibrator vibrator = (Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Repeating: stays on and is set for its next time.
        assertTrue(mDao.queryAlarmData(bean.getId()).isOnOff());
        assertEquals(AlarmUtil.calculateNextTime(6, 45, "1,2,3,4,5,6,7"), mAlarms.peekNextScheduledAlarm().triggerAtTime);
        assertTrue(activity.findViewById(R.id.ontime_snooze).isShown());

        // Lower bound taken before the click: 5 sleep minutes × 60 000 ms. The upper bound is
        // taken after the click, which brackets when the snooze was set.
        long before = System.currentTimeMillis() + 5 * 60 * 1000L;
        activity.findViewById(R.id.ontime_snooze).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        // After snoozing, one entry remains scheduled, and it is the snooze, not the earlier
        // next-day time.
        assertEquals(1, mAlarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm snooze = mAlarms.peekNextScheduledAlarm();
        assertTrue(snooze.triggerAtTime >= before && snooze.triggerAtTime <= System.currentTimeMillis() + 5 * 60 * 1000L);
        // The snooze carries the same alarm id, so it rings this alarm again.
        assertEquals(bean.getId(), shadowOf(snooze.operation).getSavedIntent().getIntExtra("alarm_id", -1));
        assertTrue(activity.isFinishing());
    }
}
