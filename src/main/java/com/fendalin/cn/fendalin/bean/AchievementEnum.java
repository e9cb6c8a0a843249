/*
 * Lists the achievements. Each has a shown name, a message, a source index into the values
 * AchievementActivity measures, and the target value that completes it. All of them share one
 * icon.
 */
package com.fendalin.cn.fendalin.bean;

import com.fendalin.cn.fendalin.R;

/**
 * The achievements.
 * The source says what is measured: 0 days of use, 1 alarms set, 2 rings in the history.
 */
public enum AchievementEnum {
    DAY_1("初次见面", "开始使用闹钟", 0, 1),
    DAY_7("坚持一周", "使用闹钟满7天", 0, 7),
    ALARM_3("闹钟达人", "设置3个闹钟", 1, 3),
    RING_1("准时起床", "闹钟响铃1次", 2, 1),
    RING_10("早起习惯", "闹钟响铃10次", 2, 10);

    private final String mName;
    private final String mMsg;
    /**
     * Must stay 0, 1 or 2: it indexes a three-element array in AchievementActivity.
     */
    private final int mSource;
    private final int mMaxAch;

    AchievementEnum(String name, String msg, int source, int maxAch) {
        mName = name;
        mMsg = msg;
        mSource = source;
        mMaxAch = maxAch;
    }

    public String getName() {
        return mName;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getIcon() {
        return R.drawable.st_achievement;
    }

    public int getSource() {
        return mSource;
    }

    public int getMaxAch() {
        return mMaxAch;
    }
}
