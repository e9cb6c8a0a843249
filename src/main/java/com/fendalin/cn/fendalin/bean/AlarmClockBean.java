package com.fendalin.cn.fendalin.bean;

/**
 * One alarm as stored by DBOperateDao. weeks holds Calendar.DAY_OF_WEEK numbers such as "2,3,4,5,6"
 * (a trailing comma is allowed), null or empty for a once-only alarm; repeat is its label. sleep is
 * the snooze delay in minutes, 0 = off. volume starts at 8, the editor's default.
 */
public class AlarmClockBean {
    private int id;
    private int hour;
    private int minute;
    private String weeks;
    private String repeat;
    private String tag;
    private boolean onOff;
    private String ringName;
    private String ringUrl;
    private boolean vibrate;
    private int volume = 8;
    private int sleep;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }
}
