/*
 * Robolectric tests of the main clock screen: the alarm list and its default alarm, tab switching,
 * the on/off switch, delete confirmation, double-Back exit and ads through a fake ad SDK. They
 * also cover the AlarmUtil and DateUtil arithmetic behind the countdown text. Time-dependent
 * checks call localNow to set the default time zone so the real clock reads as a chosen local
 * hour. They then build expected instants relative to today with at and dow. list idles the main
 * looper and lays the RecyclerView out at 1080×1920 before rows are read, because rows exist only
 * after layout.
 */
package com.fendalin.cn.fendalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fendalin.cn.fendalin.bean.AlarmClockBean;
import com.fendalin.cn.fendalin.db.DBOperateDao;
import com.fendalin.cn.fendalin.fragment.CalendarFragment;
import com.fendalin.cn.fendalin.fragment.TimeFragment;
import com.fendalin.cn.fendalin.fragment.WeatherFragment;
import com.fendalin.cn.fendalin.fragment.WorldTimerFragment;
import com.fendalin.cn.fendalin.ui.MainClockActivity;
import com.fendalin.cn.fendalin.ui.MainFragment;
import com.fendalin.cn.fendalin.utils.AlarmUtil;
import com.fendalin.cn.fendalin.utils.CsManagerHolder;
import com.fendalin.cn.fendalin.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static DBOperateDao dao() {
        return DBOperateDao.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper and lays the alarm list out so its rows exist. */
    private static RecyclerView list(MainClockActivity activity) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.main_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Puts the local clock at about hour:00 through the default zone's offset (the app reads the real clock). */
    private static void localNow(int hour) {
        // ShadowAlarmManager restores the zone it first saw after each test: let it see the real one first.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        long day = 24 * 3600_000L;
        // The offset is how far the wanted hour lies ahead of the current UTC time of day, taken
        // modulo a day. Example: for 7:00 with UTC at 04:10, it is 2 h 50 min.
        long offset = Math.floorMod(hour * 3600_000L - System.currentTimeMillis(), day);
        // Offsets over twelve hours become negative so the zone stays within ±12 h; for example,
        // 20 h becomes −4 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "T"));
    }

    /** Local time in ms, days from today at hour:minute. */
    private static long at(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The day is shifted after the time fields are set, and Calendar carries the shift across
        // month ends.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    /** Calendar.DAY_OF_WEEK of the day days from today. */
    private static int dow(int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at(days, 12, 0));
        return c.get(Calendar.DAY_OF_WEEK);
    }

    @Test
    public void firstLaunchShowsDefaultAlarmAndListFollowsInserts() {
        // At 7:00 local time, the default 7:30 workday alarm is 30 minutes away on a weekday.
        localNow(7);
        MainClockActivity activity = Harness.launch(MainClockActivity.class);
        RecyclerView list = list(activity);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("07:30", text(row, R.id.item_time));
        assertEquals("周一至周五", text(row, R.id.item_retry));
        assertEquals("起床", text(row, R.id.item_remark));
        int today = dow(0); // weekend: the countdown runs to Monday
        // From Saturday 7:00 the next workday ring is Monday 7:30, giving "2天0小时30分钟"; from Sunday
        // it gives "1天0小时30分钟".
        assertEquals((today == Calendar.SATURDAY ? "2天0小时" : today == Calendar.SUNDAY ? "1天0小时" : "") + "30分钟",
                text(row, R.id.item_next_lock_time));
        AlarmClockBean saved = dao().queryAllAlarmData().get(0);
        assertEquals("2,3,4,5,6", saved.getWeeks());
        assertTrue(saved.isOnOff());

        // An alarm at 6:00 is added straight to the database; after a fresh layout the list shows
        // it first, ahead of 07:30.
        AlarmClockBean early = new AlarmClockBean();
        early.setHour(6);
        dao().addAlarmData(early);
        list = list(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("06:00", text(list.getChildAt(0), R.id.item_time));
    }

    @Test
    public void eachTabShowsItsFragment() {
        // The server address points at a dead port, so tabs that fetch data reach no server.
        Harness.serverDown();
        MainClockActivity activity = Harness.launch(MainClockActivity.class);
        int[] tabs = {R.id.rb_worldimer, R.id.rb_calender, R.id.rb_weather, R.id.rb_retimer, R.id.rb_count};
        Class<?>[] types = {WorldTimerFragment.class, CalendarFragment.class, WeatherFragment.class,
                TimeFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
            assertEquals(types[i], shown.getClass());
            // Each fragment's view must be attached directly inside fl_content, not only
            // registered with the manager.
            assertEquals(activity.findViewById(R.id.fl_content), shown.getView().getParent());
        }
        // Back on the alarm tab the default alarm is listed once, not inserted again.
        assertEquals(1, list(activity).getChildCount());
        assertEquals(1, dao().queryAllAlarmData().size());
    }

    @Test
    public void switchSavesAlarmOnOff() {
        MainClockActivity activity = Harness.launch(MainClockActivity.class);
        // Clicking item_state turns the saved flag off; the row then shows "关" and hides its
        // countdown.
        list(activity).getChildAt(0).findViewById(R.id.item_state).performClick();
        assertFalse(dao().queryAllAlarmData().get(0).isOnOff());
        View row = list(activity).getChildAt(0);
        assertEquals("关", text(row, R.id.item_state_msg));
        assertEquals(View.GONE, row.findViewById(R.id.item_next_lock_time).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesAlarm() {
        MainClockActivity activity = Harness.launch(MainClockActivity.class);
        list(activity).getChildAt(0).findViewById(R.id.item_clock_right).performClick();
        // No leaves the alarm in place; yes deletes it and empties the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.yn_no).performClick();
        assertEquals(1, dao().queryAllAlarmData().size());

        list(activity).getChildAt(0).findViewById(R.id.item_clock_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yn_yes).performClick();
        assertTrue(dao().queryAllAlarmData().isEmpty());
        assertEquals(0, list(activity).getChildCount());
    }

    @Test
    public void secondBackWithinOneSecondMovesTaskBack() throws InterruptedException {
        MainClockActivity activity = Harness.launch(MainClockActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back only shows the toast. A second press more than a second later counts as a
        // first press again, and only a press within a second of that one moves the task back
        // without finishing.
        activity.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", Harness.latestToast());
        Thread.sleep(1100); // the app times the presses with the real clock
        activity.dispatchKeyEvent(back);
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.dispatchKeyEvent(back);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    /** Ads on (the ads_on channel's switches), with an ad SDK that fills every full-screen load. */
    @Test
    public void adsOnShowInterstitialOnceADayAndExitAdOnFirstBack() {
        List<Activity> shown = new ArrayList<>();
        // The holder's manager is kept so finally can put it back for later tests.
        TTAdManager standIn = CsManagerHolder.get();
        // Replaces the SDK's static ad manager with one where every full-screen load succeeds at
        // once. Showing records the activity and fires onAdClose right away, so the screen carries
        // on as after a real close.
        ReflectionHelpers.setStaticField(TTAdSdk.class, "sAdManager", new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new TTAdNative() {
                    @Override
                    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd() {
                            private FullScreenVideoAdInteractionListener mClose;

                            @Override
                            public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener close) {
                                mClose = close;
                            }

                            @Override
                            public void showFullScreenVideoAd(Activity activity) {
                                shown.add(activity);
                                if (mClose != null) {
                                    mClose.onAdClose();
                                }
                            }
                        });
                    }
                };
            }
        });
        SPStaticUtils.put("isopenad", true);
        SPStaticUtils.put("isInteraction", true);
        // Threads alive before launch are recorded so the screen's new polling thread can be told
        // apart.
        Set<Thread> earlier = Thread.getAllStackTraces().keySet();
        try {
            ActivityController<MainClockActivity> main = Robolectric.buildActivity(MainClockActivity.class).setup();
            // Launch shows exactly one interstitial, on this screen.
            assertEquals(Collections.singletonList(main.get()), shown);
            // The same day: no second interstitial.
            main.newIntent(new Intent());
            assertEquals(1, shown.size());
            main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The first Back shows a second ad, on the same activity.
            assertEquals(Arrays.asList(main.get(), main.get()), shown);
            // Its foreground polling thread ends with the screen.
            List<Thread> polling = Thread.getAllStackTraces().entrySet().stream()
                    .filter(e -> !earlier.contains(e.getKey()) && Arrays.stream(e.getValue())
                            .anyMatch(f -> f.getClassName().endsWith("MainClockActivity$AppStatus")))
                    .map(Map.Entry::getKey).collect(Collectors.toList());
            // Exactly one new thread has MainClockActivity$AppStatus frames on its stack.
            assertEquals(1, polling.size());
            main.destroy();
            // That thread must stop within three seconds of destroy.
            assertTrue(Harness.waitUntil(() -> !polling.get(0).isAlive(), 3000));
        } finally {
            // Global SDK and preference state are restored, including the value the screen wrote,
            // so later tests start with ads off.
            ReflectionHelpers.setStaticField(TTAdSdk.class, "sAdManager", standIn);
            SPStaticUtils.remove("isopenad");
            SPStaticUtils.remove("isInteraction");
            SPStaticUtils.remove("interaction_ad_time");
        }
    }

    @Test
    public void nextTimeOnceRepeatAndWrap() {
        // Local time is set to 10:00.
        localNow(10);
        // Once: later today, or tomorrow once the time has come.
        assertEquals(at(0, 11, 0), AlarmUtil.calculateNextTime(11, 0, null));
        // 9:00 has passed, so an empty string, like null, means tomorrow.
        assertEquals(at(1, 9, 0), AlarmUtil.calculateNextTime(9, 0, ""));
        // 10:00 is already a few milliseconds behind the clock, so it also goes to tomorrow.
        assertEquals(at(1, 10, 0), AlarmUtil.calculateNextTime(10, 0, null));
        // Today and tomorrow listed: today while ahead, else tomorrow (trailing comma allowed).
        String twoDays = dow(0) + "," + dow(1);
        assertEquals(at(0, 11, 0), AlarmUtil.calculateNextTime(11, 0, twoDays));
        assertEquals(at(1, 9, 0), AlarmUtil.calculateNextTime(9, 0, twoDays + ","));
        // Into next week: yesterday's weekday, and today's with the time passed (a full week).
        assertEquals(at(6, 9, 0), AlarmUtil.calculateNextTime(9, 0, "" + dow(-1)));
        assertEquals(at(7, 9, 0), AlarmUtil.calculateNextTime(9, 0, "" + dow(0)));
    }

    @Test
    public void sToSFormatsRemainingTime() {
        // Zero and negative inputs both give 0 minutes. Any part of a minute rounds up, so 1 ms
        // gives 1 and 61 s gives 2.
        assertEquals("0分钟", DateUtil.sToS(0));
        assertEquals("0分钟", DateUtil.sToS(-5000));
        assertEquals("1分钟", DateUtil.sToS(1));
        assertEquals("2分钟", DateUtil.sToS(61_000));
        assertEquals("2小时3分钟", DateUtil.sToS((2 * 60 + 3) * 60_000L));
        // From a whole day on, hours and minutes are written even when 0. Under a day, the hour
        // part appears only when it is nonzero.
        assertEquals("1天0小时0分钟", DateUtil.sToS(24 * 60 * 60_000L));
        // 10079 minutes splits into 6 days, 23 hours and 59 minutes.
        assertEquals("6天23小时59分钟", DateUtil.sToS(7 * 24 * 60 * 60_000L - 60_000));
    }
}
