/*
 * Robolectric tests of the countdown screen: starting it from the main screen's timer tab with the
 * picked time, pausing and resuming, clearing, saving and reopening, and ringing at zero. Each
 * test opens activities through open(), which records their controllers in mOpened so tearDown can
 * destroy them and stop their countdowns. The saved-countdown file NewReTimeLoopActivity.tempFile
 * is deleted before and after every test, because several asserts check whether it exists.
 * running() builds a bean whose current span appears to have begun a given number of milliseconds
 * ago, and shown() reads the screen as "HH:MM:SS".
 */
package com.fendalin.cn.fendalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendalin.cn.fendalin.ui.AlarmClockOnTimeActivity;
import com.fendalin.cn.fendalin.ui.MainClockActivity;
import com.fendalin.cn.fendalin.ui.NewReTimeLoopActivity;
import com.shenmi.retimer.bean.ReTimeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The countdown reads the real clock (System.currentTimeMillis is not simulated for app classes
 * here), so elapsed time is given through the bean's start time, and the pause waits for real;
 * the first screen of a run may take seconds to load, so times are compared with what the screen showed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReTimerTest {
    /**
     * Holds every controller made by open(); tearDown walks it in order.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @Before
    public void setUp() {
        // Removes any countdown file left behind, so existence checks see only what this test
        // wrote.
        NewReTimeLoopActivity.tempFile.delete();
    }

    /** Destroys what the test opened, so no countdown keeps ticking into later tests. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : mOpened) {
            // Steps each controller back down the lifecycle from the resumed state that setup()
            // left it in.
            c.pause().stop().destroy();
        }
        NewReTimeLoopActivity.tempFile.delete();
    }

    /**
     * setup() takes the activity through create, start and resume. Registering the controller here
     * makes tearDown destroy the activity.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(c);
        return c.get();
    }

    private NewReTimeLoopActivity countdown(ReTimeBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewReTimeLoopActivity.class);
        // A null bean sends the intent with no "bean" extra at all, not an extra holding null.
        return open(NewReTimeLoopActivity.class, bean == null ? intent : intent.putExtra("bean", bean));
    }

    /** A running countdown whose current span began elapsedMs ago. */
    private static ReTimeBean running(long duration, long elapsedMs) {
        ReTimeBean bean = new ReTimeBean();
        bean.setDuration(duration);
        // Backdates the span start: with elapsedMs 10 500 and duration 65, about 54.5 s remain, so
        // pauseThenStart expects at most "00:00:55".
        bean.setNowLoopTime(System.currentTimeMillis() - elapsedMs);
        bean.setRun(true);
        return bean;
    }

    private static String shown(Activity a) {
        // The three fields are zero-padded, so a plain string compare orders times correctly, e.g.
        // "00:00:54" < "00:00:55".
        return text(a, R.id.run_hour) + ":" + text(a, R.id.run_minute) + ":" + text(a, R.id.run_second);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent started(Class<?> type) {
        // Consumes started intents until one targets type. Intents for other classes are dropped,
        // and the method returns null when none is left.
        for (Intent i = Harness.nextStarted(); i != null; i = Harness.nextStarted()) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void tabStartOpensCountdownOfChosenTime() {
        MainClockActivity main = open(MainClockActivity.class, null);
        main.findViewById(R.id.rb_retimer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains whatever was started so far, so the assertNull below sees only the go click.
        started(NewReTimeLoopActivity.class);
        main.findViewById(R.id.retimer_go).performClick();
        assertEquals(main.getString(R.string.retimer_set_time), Harness.latestToast());
        // With both wheels at zero, go shows the set-time toast and starts nothing.
        assertNull(started(NewReTimeLoopActivity.class));

        ((NumberPicker) main.findViewById(R.id.wheel_minute)).setValue(1);
        ((NumberPicker) main.findViewById(R.id.wheel_second)).setValue(5);
        main.findViewById(R.id.retimer_go).performClick();
        Intent intent = started(NewReTimeLoopActivity.class);
        ReTimeBean bean = (ReTimeBean) intent.getSerializableExtra("bean");
        // 1 minute and 5 seconds give 1·60 + 5 = 65.
        assertEquals(65, bean.getDuration());
        assertTrue(bean.isRun());
        // The first draw already counts one second.
        assertEquals("00:01:04", shown(open(NewReTimeLoopActivity.class, intent)));
        // Opening the countdown writes its state to the file.
        assertTrue(NewReTimeLoopActivity.tempFile.exists());
    }

    @Test
    public void pauseThenStartKeepsRemainingTime() throws InterruptedException {
        NewReTimeLoopActivity loop = countdown(running(65, 10_500));
        loop.findViewById(R.id.retimer_pause).performClick();
        String paused = shown(loop);
        assertTrue(paused.compareTo("00:00:55") <= 0);
        assertTrue(loop.findViewById(R.id.retimer_start).isShown());
        assertFalse(loop.findViewById(R.id.retimer_pause).isShown());

        // Waits over a second of real time while paused. If the countdown kept running, the
        // display would drop at least one second and the next assert would fail.
        Thread.sleep(1200);
        loop.findViewById(R.id.retimer_start).performClick();
        assertEquals(paused, shown(loop));
        assertTrue(loop.findViewById(R.id.retimer_pause).isShown());
        assertFalse(loop.findViewById(R.id.retimer_start).isShown());
    }

    @Test
    public void clearDeletesSavedCountdown() {
        NewReTimeLoopActivity loop = countdown(running(65, 0));
        assertTrue(NewReTimeLoopActivity.tempFile.exists());
        loop.findViewById(R.id.retimer_clean).performClick();
        assertFalse(NewReTimeLoopActivity.tempFile.exists());
        assertTrue(loop.isFinishing());
    }

    @Test
    public void leavingSavesAndMainScreenReopensIt() {
        // Built without open(), so tearDown does not destroy this controller a second time.
        Intent first = new Intent(RuntimeEnvironment.getApplication(), NewReTimeLoopActivity.class)
                .putExtra("bean", running(65, 10_500));
        ActivityController<NewReTimeLoopActivity> c = Robolectric.buildActivity(NewReTimeLoopActivity.class, first).setup();
        c.get().findViewById(R.id.retimer_pause).performClick();
        String paused = shown(c.get());
        // Goes through saveInstanceState and destroy so the paused state must survive leaving the
        // screen.
        c.pause().saveInstanceState(new Bundle()).stop().destroy();

        open(MainClockActivity.class, null);
        Intent reopen = started(NewReTimeLoopActivity.class);
        // The main screen reopens the countdown without a bean, so the paused time shown next can
        // only come from the saved file.
        assertFalse(reopen.hasExtra("bean"));
        NewReTimeLoopActivity loop = open(NewReTimeLoopActivity.class, reopen);
        assertEquals(paused, shown(loop));
        assertTrue(loop.findViewById(R.id.retimer_start).isShown());
    }

    @Test
    public void reachingZeroOpensRingingScreenWithBean() throws InterruptedException {
        open(MainClockActivity.class, null);
        // Drains the main screen's starts so the later search for the ringing screen sees only the
        // countdown's.
        started(NewReTimeLoopActivity.class);
        ReTimeBean bean = new ReTimeBean();
        bean.setDuration(2);
        bean.setRun(true);
        NewReTimeLoopActivity loop = countdown(bean);
        assertEquals("00:00:01", shown(loop));
        // Polls for up to 150 × 20 ms = 3 s of real time, idling the main looper each pass so
        // posted ticks run. It stops early once the activity finishes.
        for (int i = 0; i < 150 && !loop.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loop.isFinishing());
        assertFalse(NewReTimeLoopActivity.tempFile.exists());

        Intent ring = started(AlarmClockOnTimeActivity.class);
        // The finished bean travels under "alarm_re_timer" and keeps its duration of 2.
        assertEquals(2, ((ReTimeBean) ring.getSerializableExtra("alarm_re_timer")).getDuration());
        Activity ringing = open(AlarmClockOnTimeActivity.class, ring);
        assertEquals(ringing.getString(R.string.ringing_retimer_over), text(ringing, R.id.ontime_tag));
        // A finished countdown offers no snooze.
        assertFalse(ringing.findViewById(R.id.ontime_snooze).isShown());
    }
}
