/*
 * ObjectBox entity for one ring record. The ringing screen writes it, HistoryAdapter lists it, and
 * AchievementActivity counts it.
 */
package com.fendalin.cn.fendalin.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One ring of an alarm: when it rang (epoch ms), and the alarm's tag and time.
 */
@Entity
public class AlarmClockHistoryBean {
    /**
     * An id of 0 makes ObjectBox assign a new id on put; the ringing screen leaves it at 0 for
     * each new record.
     */
    @Id
    private long id;
    private long time;
    private String tag;
    private int hour;
    private int minute;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
