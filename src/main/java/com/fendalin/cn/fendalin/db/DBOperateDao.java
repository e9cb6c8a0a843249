/*
 * Keeps alarms in one SQLite table behind a singleton tied to the application context. Writes go
 * through toValues, and reads go through query, which maps the twelve columns back to
 * AlarmClockBean. After each write, the alarm is rescheduled or cancelled through AlarmUtil, and a
 * string is posted on a static bus shared by every caller.
 */
package com.fendalin.cn.fendalin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fendalin.cn.fendalin.bean.AlarmClockBean;
import com.fendalin.cn.fendalin.utils.AlarmUtil;
import com.google.common.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarms table. Every change posts "insert", "update" or "delete" on Event and sets or cancels
 * the alarm's AlarmManager alarm.
 */
public class DBOperateDao extends SQLiteOpenHelper {

    /**
     * Guava's plain EventBus delivers on the posting thread, so subscribers run inside these write
     * methods before they return.
     */
    public static final EventBus Event = new EventBus();
    private static final String TABLE = "alarm_clock";
    private static DBOperateDao sInstance;
    private final Context mContext;

    private DBOperateDao(Context context) {
        // Database version 1; onUpgrade does nothing, so raising this number leaves the existing
        // table as it is.
        super(context, "alarm_clock.db", null, 1);
        mContext = context;
    }

    /**
     * One instance per application context (a new application, as in a fresh test, gets its own).
     */
    public static synchronized DBOperateDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity: a different application context builds a new helper in place of
        // the old one.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new DBOperateDao(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Booleans are stored as INTEGER 0 or 1, and repeat goes to repeat_label. toValues and
        // query use the same names, so renaming a column means changing all three places.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, hour INTEGER, minute INTEGER,"
                + " weeks TEXT, repeat_label TEXT, tag TEXT, on_off INTEGER, ring_name TEXT, ring_url TEXT,"
                + " vibrate INTEGER, volume INTEGER, sleep INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the alarm and returns its new id, which is also set on the bean.
     */
    public int addAlarmData(AlarmClockBean bean) {
        // AUTOINCREMENT ids start at 1 and are not reused after a delete.
        int id = (int) getWritableDatabase().insert(TABLE, null, toValues(bean));
        bean.setId(id);
        // setAlarm runs after setId, so it sees the new id.
        AlarmUtil.setAlarm(mContext, bean);
        Event.post("insert");
        return id;
    }

    /**
     * The alarm with this id, or null when there is none.
     */
    public AlarmClockBean queryAlarmData(int id) {
        List<AlarmClockBean> list = query("id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<AlarmClockBean> queryAllAlarmData() {
        // A null selection returns every row, ordered by hour, minute, then id.
        return query(null, null);
    }

    public void updateAlarmData(AlarmClockBean bean) {
        // A deleted alarm (the editor saves again as it closes) is not set again.
        if (getWritableDatabase().update(TABLE, toValues(bean), "id = ?", new String[]{String.valueOf(bean.getId())}) > 0) {
            AlarmUtil.setAlarm(mContext, bean);
        }
        // Posted even when no row matched, so listeners still refresh.
        Event.post("update");
    }

    public void deleteAlarmData(int id) {
        // Cancels by id whether or not a row existed, so deleting an unknown id still cancels and
        // posts.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        AlarmUtil.cancelAlarm(mContext, id);
        Event.post("delete");
    }

    private ContentValues toValues(AlarmClockBean bean) {
        ContentValues values = new ContentValues();
        values.put("hour", bean.getHour());
        values.put("minute", bean.getMinute());
        values.put("weeks", bean.getWeeks());
        values.put("repeat_label", bean.getRepeat());
        values.put("tag", bean.getTag());
        // Written as 1 or 0; query maps only exactly 1 back to true.
        values.put("on_off", bean.isOnOff() ? 1 : 0);
        values.put("ring_name", bean.getRingName());
        values.put("ring_url", bean.getRingUrl());
        values.put("vibrate", bean.isVibrate() ? 1 : 0);
        values.put("volume", bean.getVolume());
        values.put("sleep", bean.getSleep());
        return values;
    }

    /**
     * Rows in ring-time order (hour, then minute).
     */
    private List<AlarmClockBean> query(String selection, String[] args) {
        List<AlarmClockBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even if a column lookup throws. Ordering by id last
        // keeps alarms at the same minute in insertion order: two 07:30 alarms with ids 3 and 5
        // come out 3, then 5.
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "hour, minute, id")) {
            while (c.moveToNext()) {
                AlarmClockBean bean = new AlarmClockBean();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column
                // instead of reading index -1.
                bean.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                bean.setHour(c.getInt(c.getColumnIndexOrThrow("hour")));
                bean.setMinute(c.getInt(c.getColumnIndexOrThrow("minute")));
                bean.setWeeks(c.getString(c.getColumnIndexOrThrow("weeks")));
                bean.setRepeat(c.getString(c.getColumnIndexOrThrow("repeat_label")));
                bean.setTag(c.getString(c.getColumnIndexOrThrow("tag")));
                bean.setOnOff(c.getInt(c.getColumnIndexOrThrow("on_off")) == 1);
                bean.setRingName(c.getString(c.getColumnIndexOrThrow("ring_name")));
                bean.setRingUrl(c.getString(c.getColumnIndexOrThrow("ring_url")));
                bean.setVibrate(c.getInt(c.getColumnIndexOrThrow("vibrate")) == 1);
                bean.setVolume(c.getInt(c.getColumnIndexOrThrow("volume")));
                bean.setSleep(c.getInt(c.getColumnIndexOrThrow("sleep")));
                list.add(bean);
            }
        }
        return list;
    }
}
