/*
 * Tests of the main screen's tabs: each launches MainClockActivity through Harness, clicks one tab
 * button by id, lets the screen settle, then checks that tab's views. The world-time test pages
 * the ViewPager and checks the background and a city page's clock toggle; the calendar test checks
 * today's date. The weather tests call Harness.startServer or serverDown first, which decides
 * whether the service answer or the failure text appears.
 */
package com.fendalin.cn.fendalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fendalin.cn.fendalin.ui.MainClockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The world time, calendar and weather tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private MainClockActivity openTab(int tabId) {
        MainClockActivity activity = Harness.launch(MainClockActivity.class);
        activity.findViewById(tabId).performClick();
        // The condition never holds, so this only lets the tab's fragment load for the 100 ms
        // limit.
        Harness.waitUntil(() -> false, 100);
        return activity;
    }

    @Test
    public void worldTabPagesFollowBackgroundAndToggleClock() {
        MainClockActivity activity = openTab(R.id.rb_worldimer);
        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(10, pager.getAdapter().getCount());
        View main = activity.findViewById(R.id.ll_main);
        // Page 0 sets the beijing background; moving to page 3 must swap it for london.
        assertEquals(R.mipmap.beijing, shadowOf(main.getBackground()).getCreatedFromResId());

        pager.setCurrentItem(3);
        Harness.waitUntil(() -> false, 100);
        assertEquals(R.mipmap.london, shadowOf(main.getBackground()).getCreatedFromResId());

        // The city page is a child fragment of the fragment in fl_content, found by the
        // "android:switcher:<pager id>:<position>" tag that androidx FragmentPagerAdapter gives
        // its pages.
        Fragment london = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":3");
        ViewGroup page = (ViewGroup) london.getView();
        assertEquals("伦敦", ((TextView) page.getChildAt(0)).getText().toString());
        // The whole page fits the screen: the city name is not pushed above its top, nor the button below
        assertTrue(page.getChildAt(0).getTop() >= 0 && page.getChildAt(page.getChildCount() - 1).getBottom() <= page.getHeight());
        AnalogClock analog = page.findViewById(R.id.analogClock);
        assertEquals("Europe/London", analog.getTimeZone());
        View digital = page.findViewById(R.id.textClock);
        // A page starts with the digital clock shown; each button click swaps which clock is
        // visible, so two clicks return to the start.
        assertEquals(View.INVISIBLE, analog.getVisibility());
        assertEquals(View.VISIBLE, digital.getVisibility());
        page.findViewById(R.id.button).performClick();
        assertEquals(View.VISIBLE, analog.getVisibility());
        assertEquals(View.INVISIBLE, digital.getVisibility());
        page.findViewById(R.id.button).performClick();
        assertEquals(View.INVISIBLE, analog.getVisibility());
        assertEquals(View.VISIBLE, digital.getVisibility());
    }

    @Test
    public void calendarTabShowsToday() {
        MainClockActivity activity = openTab(R.id.rb_calender);
        CalendarView calendar = activity.findViewById(R.id.calendar_view);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        // Only the yyyyMMdd day is compared, so differing times of day still match.
        assertEquals(day.format(new Date()), day.format(new Date(calendar.getDate())));
    }

    @Test
    public void weatherTabShowsServiceAnswer() throws Exception {
        Harness.startServer();
        TextView text = openTab(R.id.rb_weather).findViewById(R.id.weather_text);
        // Polls up to 8000 ms for the three lines city, sky and temperature, joined by newlines.
        assertTrue(Harness.waitUntil(() -> text.getText().toString().equals("北京\n晴\n26℃"), 8000));
    }

    @Test
    public void weatherTabShowsFailureWhenServerDown() {
        Harness.serverDown();
        TextView text = openTab(R.id.rb_weather).findViewById(R.id.weather_text);
        assertTrue(Harness.waitUntil(() -> text.getText().toString().equals("天气获取失败"), 8000));
    }
}
