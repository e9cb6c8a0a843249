package com.fendalin.cn.fendalin.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.app.MyApplication;
import com.fendalin.cn.fendalin.bean.AlarmClockBean;
import com.fendalin.cn.fendalin.bean.AlarmClockHistoryBean;
import com.fendalin.cn.fendalin.db.DBOperateDao;
import com.fendalin.cn.fendalin.utils.AlarmUtil;
import com.fendalin.cn.fendalin.utils.AudioPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The ringing screen. With "alarm_id" it rings that alarm (its ring, volume and vibration),
 * records the ring in the history and moves the alarm on; with "alarm_re_timer" it rings the
 * default ring for a finished countdown.
 */
public class AlarmClockOnTimeActivity extends AppCompatActivity implements View.OnClickListener {

    /** The editor's volume bar (volumn_sk) runs from 0 to this value. */
    private static final int VOLUME_BAR_MAX = 15;

    private TextView mTimeTv, mTagTv;
    private View mSnoozeBtn;
    private AlarmClockBean mAlarmClockBean;
    private Vibrator mVibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_ontime);
        mTimeTv = findViewById(R.id.ontime_time);
        mTagTv = findViewById(R.id.ontime_tag);
        mSnoozeBtn = findViewById(R.id.ontime_snooze);
        mSnoozeBtn.setOnClickListener(this);
        findViewById(R.id.ontime_dismiss).setOnClickListener(this);
        ring(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // singleTask: a later alarm reaches the open screen here and takes it over.
        stopRing();
        setIntent(intent);
        ring(intent);
    }

    private void ring(Intent intent) {
        mTimeTv.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        mAlarmClockBean = null;
        if (intent.hasExtra("alarm_re_timer")) {
            // A finished re-timer countdown (ReTimeBean): no alarm behind it, no history row.
            mTagTv.setText(R.string.ringing_retimer_over);
            mSnoozeBtn.setVisibility(View.GONE);
            AudioPlayer.getInstance(this).playRaw(R.raw.ring_weac_alarm_clock_default, true);
            return;
        }
        mAlarmClockBean = DBOperateDao.getInstance(this).queryAlarmData(intent.getIntExtra("alarm_id", -1));
        if (mAlarmClockBean == null) {
            // The alarm was deleted meanwhile.
            finish();
            return;
        }
        mTagTv.setText(mAlarmClockBean.getTag());
        mSnoozeBtn.setVisibility(mAlarmClockBean.getSleep() > 0 ? View.VISIBLE : View.GONE);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                Math.min(max, Math.round(mAlarmClockBean.getVolume() * max / (float) VOLUME_BAR_MAX)), 0);
        String ringUrl = mAlarmClockBean.getRingUrl();
        if ("default_ring_url".equals(ringUrl)) {
            AudioPlayer.getInstance(this).playRaw(R.raw.ring_weac_alarm_clock_default, true);
        } else if (!"no_ring_url".equals(ringUrl)) {
            AudioPlayer.getInstance(this).play(ringUrl, true);
        }
        // The editor keeps vibration on for a no-ring alarm without writing the flag.
        if (mAlarmClockBean.isVibrate() || "no_ring_url".equals(ringUrl)) {
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates 1 s, pauses 1 s, repeating from the start until cancelled.
            mVibrator.vibrate(new long[]{1000, 1000}, 0);
        }

        AlarmClockHistoryBean history = new AlarmClockHistoryBean();
        history.setTime(System.currentTimeMillis());
        history.setTag(mAlarmClockBean.getTag());
        history.setHour(mAlarmClockBean.getHour());
        history.setMinute(mAlarmClockBean.getMinute());
        MyApplication.getBoxStore().boxFor(AlarmClockHistoryBean.class).put(history);

        if (TextUtils.isEmpty(mAlarmClockBean.getWeeks())) {
            // A once-only alarm is switched off once it has rung; the update cancels its alarm.
            mAlarmClockBean.setOnOff(false);
            DBOperateDao.getInstance(this).updateAlarmData(mAlarmClockBean);
        } else {
            AlarmUtil.setAlarm(this, mAlarmClockBean);
        }
    }

    private void stopRing() {
        AudioPlayer.getInstance(this).stop();
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    @Override
    public void onClick(View v) {
        stopRing();
        if (v == mSnoozeBtn && mAlarmClockBean != null) {
            // Rings again after the alarm's delay minutes, through the same alarm id.
            AlarmUtil.setAlarmAt(this, mAlarmClockBean.getId(),
                    System.currentTimeMillis() + mAlarmClockBean.getSleep() * 60 * 1000L);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRing();
    }
}
