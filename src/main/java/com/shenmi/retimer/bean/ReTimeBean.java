package com.shenmi.retimer.bean;

import java.io.Serializable;

/**
 * One re-timer countdown. duration is in seconds; nowLoopTime is the start (epoch ms) of the
 * running span, 0 while paused; cacheTime is the ms banked by earlier pauses; run tells whether
 * the countdown was running when saved.
 */
public class ReTimeBean implements Serializable {
    private long duration;
    private long nowLoopTime;
    private long cacheTime;
    private boolean run;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getNowLoopTime() {
        return nowLoopTime;
    }

    public void setNowLoopTime(long nowLoopTime) {
        this.nowLoopTime = nowLoopTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isRun() {
        return run;
    }

    public void setRun(boolean run) {
        this.run = run;
    }
}
