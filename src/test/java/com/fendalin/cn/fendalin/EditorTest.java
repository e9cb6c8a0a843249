/*
 * Robolectric tests that drive the alarm editor, the ring picker and the song picker through their
 * views. They check what ends up in the database, shared preferences, the latest toast and the
 * activity result. newAlarm sets the time picker and flips each weekday toggle to match a digit
 * string, and save clicks add and takes the row with the largest id. The expected time-left text
 * comes from left, which uses AlarmUtil.calculateNextTime, so the checks follow the scheduler
 * rather than fixed strings. Media-store queries reach FakeMedia, which returns the cursor that
 * media installs before each launch.
 */
package com.fendalin.cn.fendalin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;
import android.view.*;
import android.widget.*;

import com.fendalin.cn.fendalin.bean.*;
import com.fendalin.cn.fendalin.db.DBOperateDao;
import com.fendalin.cn.fendalin.ui.*;
import com.fendalin.cn.fendalin.utils.AlarmUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Test
    public void addNewAlarmSavesRowAndToastsTimeLeft() {
        // The alarm is 150 minutes ahead, and days "247" select Tuesday, Thursday and Sunday in
        // newAlarm's 1 = Monday numbering.
        Calendar t = at(150);
        NewAlarmSetActivity editor = newAlarm(t, "247");
        // A new alarm starts with vibration shown as "关闭".
        assertEquals("关闭", text(editor, R.id.tv_vibrate));
        AlarmClockBean row = save(editor);
        assertEquals(t.get(Calendar.HOUR_OF_DAY) + ":" + t.get(Calendar.MINUTE), row.getHour() + ":" + row.getMinute());
        // Weeks are stored as Calendar.DAY_OF_WEEK numbers (Sunday = 1) in toggle order with a
        // trailing comma, so toggles 2, 4, 7 become 3,5,1.
        assertEquals("3,5,1,", row.getWeeks());
        assertEquals("周二、四、日", row.getRepeat());
        assertEquals(left(row) + "开始响铃", Harness.latestToast());
    }

    @Test
    public void timeLeftCountsDaysWhenTimeHasPassed() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // 1 = Monday, 0 = Sunday
        // Three day sets for a time 61 minutes back: none (ring once), today's own weekday and the
        // day after tomorrow. Example: on a Wednesday, today is 3, so the sets are "", "3" and
        // "5".
        for (String days : new String[]{"", "" + ((today + 6) % 7 + 1), "" + ((today + 1) % 7 + 1)}) {
            NewAlarmSetActivity editor = newAlarm(at(-61), days);
            AlarmClockBean row = save(editor);
            assertEquals(left(row) + "开始响铃", Harness.latestToast());
            // The editor's own time-left line, without "开始", must agree with the toast.
            assertEquals(left(row) + "响铃", text(editor, R.id.time_picker_tv));
        }
    }

    @Test
    public void repeatRulesGiveLabelAndWeeks() {
        // A full week, Monday to Friday and the weekend each collapse to a label, and no day at
        // all stores null weeks.
        repeat("1234567", "每天", "2,3,4,5,6,7,1");
        repeat("12345", "工作日", "2,3,4,5,6");
        repeat("67", "周末", "7,1");
        repeat("", "只响一次", null);
    }

    @Test
    public void editThenDeleteExistingAlarm() {
        // The minute is never set, so the cancel check below expects the stored minute to stay 0.
        AlarmClockBean bean = new AlarmClockBean();
        bean.setHour(7);
        bean.setWeeks("2,3,4,5,6");
        DBOperateDao dao = DBOperateDao.getInstance(RuntimeEnvironment.getApplication());
        int id = dao.addAlarmData(bean);
        // Cancel leaves the row as it was.
        ActivityController<NewAlarmSetActivity> cancelled = Robolectric.buildActivity(NewAlarmSetActivity.class, editor().putExtra("alarm_id", id)).setup();
        ((TimePicker) cancelled.get().findViewById(R.id.time_picker)).setMinute(45);
        // Cancel after changing the minute to 45 must leave the row unwritten.
        cancelled.get().findViewById(R.id.ic_action_cancel).performClick();
        cancelled.destroy();
        assertEquals(0, dao.queryAlarmData(id).getMinute());

        List<String> events = new ArrayList<>();
        // Collects the strings DBOperateDao posts on its event bus, so the number of saves can be
        // checked.
        DBOperateDao.Event.register(new Object() {
            @com.google.common.eventbus.Subscribe
            public void on(String event) { events.add(event); }
        });
        ActivityController<NewAlarmSetActivity> saved = Robolectric.buildActivity(NewAlarmSetActivity.class, editor().putExtra("alarm_id", id)).setup();
        NewAlarmSetActivity editor = saved.get();
        assertEquals("工作日", text(editor, R.id.repeat_describe));
        ((TimePicker) editor.findViewById(R.id.time_picker)).setMinute(15);
        ((TextView) editor.findViewById(R.id.tag_edit_text)).setText("上班");
        editor.findViewById(R.id.ic_action_add).performClick();
        assertTrue(editor.isFinishing());
        saved.destroy();
        assertEquals(Collections.singletonList("update"), events); // saved once
        AlarmClockBean row = dao.queryAlarmData(id);
        assertEquals("7:15", row.getHour() + ":" + row.getMinute());
        assertEquals("上班", row.getTag());
        // The edit updated the row instead of adding one.
        assertEquals(1, dao.queryAllAlarmData().size());

        // The same id is opened a third time. Delete only opens the YNDialog; the row goes only
        // after yn_yes is clicked.
        editor = Harness.launch(editor().putExtra("alarm_id", id));
        editor.findViewById(R.id.alarm_delete).performClick();
        assertNotNull(dao.queryAlarmData(id));
        ShadowDialog.getLatestDialog().findViewById(R.id.yn_yes).performClick();
        assertNull(dao.queryAlarmData(id));
    }

    @Test
    public void delayDialogOkSetsSleep() {
        NewAlarmSetActivity editor = newAlarm(at(0), "1");
        editor.findViewById(R.id.delayselect_menu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_view);
        list.getAdapter().getView(4, null, list).performClick(); // 15 分钟
        // The choice applies only on yes_btn, after which both the label and the saved sleep field
        // show 15.
        dialog.findViewById(R.id.yes_btn).performClick();
        assertEquals("15分钟", text(editor, R.id.delay_openStaue));
        assertEquals(15, save(editor).getSleep());
    }

    @Test
    public void ringListHoldsDefaultNoneDeviceRingsSaveReturnsPick() {
        // Two device rings share a display name but differ in path. The list holds the default
        // entry, the no-ring entry and a single Bell, and the first path is the one returned.
        media(Media.DISPLAY_NAME, new Object[]{"Bell.ogg", "/r/Bell.ogg"}, new Object[]{"Bell.ogg", "/a/Bell.ogg"});
        RingSelectActivity ring = Harness.launch(RingSelectActivity.class);
        ListView list = ring.findViewById(R.id.lv_ring);
        // The adapter appears only after the rings are loaded, so the test polls for it for up to
        // five seconds.
        assertTrue(Harness.waitUntil(() -> list.getAdapter() != null, 5000));
        assertEquals(3, list.getCount());
        assertEquals("默认铃声", ((RingBean) list.getItemAtPosition(0)).getName());
        assertEquals("无铃声", ((RingBean) list.getItemAtPosition(1)).getName());
        // Position 2 is the device ring, and its returned name has lost the .ogg extension.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ring.findViewById(R.id.ring_select_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ring).getResultCode());
        Intent result = shadowOf(ring).getResultIntent();
        assertEquals("Bell", result.getStringExtra("ring_name"));
        assertEquals("/r/Bell.ogg", result.getStringExtra("ring_url"));
    }

    @Test
    public void songListShowsMusicCancelDropsAndSaveWritesPick() {
        Object[][] songs = {{"晨曲", "/m/a.mp3"}, {"Rain", "/m/rain.mp3"}};
        media(Media.TITLE, songs);
        // The shared RingSelectItem singleton holds the current pick across screens, so its name
        // before the launch is the baseline.
        String before = RingSelectItem.getInstance().getName();
        SongSelectActivity song = Harness.launch(SongSelectActivity.class);
        ListView list = song.findViewById(R.id.lv_song);
        assertEquals(2, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        song.findViewById(R.id.song_select_cancel).performClick();
        assertEquals(before, RingSelectItem.getInstance().getName()); // a cancelled pick is dropped
        media(Media.TITLE, songs);
        song = Harness.launch(SongSelectActivity.class);
        list = song.findViewById(R.id.lv_song);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        song.findViewById(R.id.song_select_save).performClick();
        // Save writes both name and path to the app's preference file and updates the singleton.
        SharedPreferences prefs = song.getSharedPreferences("extra_shsq_preferences_file", 0);
        assertEquals("Rain", prefs.getString("ring_name", null));
        assertEquals("/m/rain.mp3", prefs.getString("ring_url", null));
        assertEquals("Rain", RingSelectItem.getInstance().getName());
    }

    private static Calendar at(int minutesFromNow) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutesFromNow);
        return c;
    }

    /** Time to the next ring as scheduled, minutes rounded up. */
    private static String left(AlarmClockBean row) {
        // Adding 59999 before dividing rounds up: 90001 ms left gives (90001 + 59999) / 60000 = 2
        // minutes.
        long m = (AlarmUtil.calculateNextTime(row.getHour(), row.getMinute(), row.getWeeks())
                - System.currentTimeMillis() + 59999) / 60000;
        // Example: 1501 minutes gives "1天1小时1分钟后"; under 1440 minutes the day part is left out.
        return (m < 1440 ? "" : m / 1440 + "天") + m % 1440 / 60 + "小时" + m % 60 + "分钟后";
    }

    private static Intent editor() {
        return new Intent(RuntimeEnvironment.getApplication(), NewAlarmSetActivity.class);
    }

    /** A new alarm at t with exactly these days on ("17" = Mon, Sun). */
    private static NewAlarmSetActivity newAlarm(Calendar t, String days) {
        // ADD_TYPE request_alarm_default opens the editor on a new alarm rather than an existing
        // id.
        NewAlarmSetActivity editor = Harness.launch(editor().putExtra("ADD_TYPE", "request_alarm_default"));
        TimePicker time = editor.findViewById(R.id.time_picker);
        time.setHour(t.get(Calendar.HOUR_OF_DAY));
        time.setMinute(t.get(Calendar.MINUTE));
        for (int d = 1; d <= 7; d++) {
            View toggle = ((ViewGroup) editor.findViewById(R.id.ll_week)).getChildAt(d - 1);
            // Only toggles whose state differs are clicked, so the editor's preselected days don't
            // matter. Digit d maps to child d-1 of ll_week.
            if (((Checkable) toggle).isChecked() != days.contains("" + d)) {
                toggle.performClick();
            }
        }
        return editor;
    }

    private static AlarmClockBean save(NewAlarmSetActivity editor) {
        editor.findViewById(R.id.ic_action_add).performClick();
        assertTrue(editor.isFinishing());
        // Rows from earlier steps may already exist, so the newest one is picked by highest id.
        return Collections.max(DBOperateDao.getInstance(editor).queryAllAlarmData(),
                Comparator.comparingInt(AlarmClockBean::getId));
    }

    private static void repeat(String days, String label, String weeks) {
        AlarmClockBean row = save(newAlarm(at(0), days));
        assertEquals(label, row.getRepeat());
        assertEquals(weeks, row.getWeeks());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Media store rows: name, path. */
    private static void media(String nameColumn, Object[]... rows) {
        // The columns are fixed here; FakeMedia hands back this same cursor for any query,
        // whatever the URI, projection or selection.
        MatrixCursor cursor = new MatrixCursor(new String[]{nameColumn, Media.DATA});
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        FakeMedia.rows = cursor;
        // Registers FakeMedia under the "media" authority so media-store lookups reach it.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
    }

    public static class FakeMedia extends ContentProvider {
        static Cursor rows;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
