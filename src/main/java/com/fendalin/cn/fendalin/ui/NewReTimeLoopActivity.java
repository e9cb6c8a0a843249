/*
 * Runs a pausable countdown whose state is a ReTimeBean kept as JSON in a file, so a later launch
 * without a bean picks it up again. initData takes the bean from the intent and rewrites the file,
 * or reads it back from the file. initListener then starts a one-second main-thread tick that
 * redraws and restores the running or paused controls. Elapsed time is nowLoopTime (start of the
 * running span, 0 while paused) plus cacheTime (milliseconds banked by pauses), measured against a
 * duration in seconds; reaching zero reports RESULT_OK, removes the file and posts the bean on the
 * static bus.
 */
package com.fendalin.cn.fendalin.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.google.common.eventbus.EventBus;
import com.shenmi.retimer.bean.ReTimeBean;
import com.fendalin.cn.fendalin.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class NewReTimeLoopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed path used by every instance, so the countdown state outlives this screen until
     * completion or clear deletes it.
     */
    public static final File tempFile = new File(PathUtils.getExternalAppDownloadPath(), "alerm/tmp/retime");


    @Override
    protected int getLayout() {
        return R.layout.retimer_activity_run;
    }

    TextView run_hour, run_minute, run_second;
    View retimer_clean, retimer_pause, retimer_start;

    ReTimeBean mBean;

    @Override
    protected void initView() {
        run_hour = findViewById(R.id.run_hour);
        run_minute = findViewById(R.id.run_minute);
        run_second = findViewById(R.id.run_second);
        retimer_clean = findViewById(R.id.retimer_clean);
        retimer_pause = findViewById(R.id.retimer_pause);
        retimer_start = findViewById(R.id.retimer_start);
        // Default result, so leaving by any route other than completion or clear reports a cancel.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void initData() {
        mBean = (ReTimeBean) getIntent().getSerializableExtra("bean");
        if (mBean == null) {
            // No bean in the intent: resume whatever an earlier instance saved.
            mBean = GsonUtils.fromJson(FileIOUtils.readFile2String(tempFile), ReTimeBean.class);
        } else {
            // A new bean replaces any earlier saved countdown before it is written.
            tempFile.delete();
            FileIOUtils.writeFileFromString(tempFile, GsonUtils.toJson(mBean));
        }
    }

    private void saveBean() {
        // The run flag is read from the controls: the start button is hidden only while counting.
        mBean.setRun(retimer_start.getVisibility() == View.GONE);
        FileIOUtils.writeFileFromString(tempFile, GsonUtils.toJson(mBean));
    }

    Disposable mLoop;

    @Override
    protected void initListener() {
        // The tick keeps firing while paused, and upDraw then just shows the banked time; it reads
        // mBean, so initData must have run first.
        mLoop = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        upDraw();
                    }
                });
        retimer_clean.setOnClickListener(this);
        retimer_pause.setOnClickListener(this);
        retimer_start.setOnClickListener(this);
        if (mBean.isRun()) {
            startLoop();
        } else {
            retimer_pause.setVisibility(View.GONE);
            retimer_start.setVisibility(View.VISIBLE);
            upDraw();
        }
    }

    private void startLoop() {
        retimer_start.setVisibility(View.GONE);
        retimer_pause.setVisibility(View.VISIBLE);
        // Backdated by one second only on a fresh start (no span active, nothing banked), so the
        // first draw already counts a second: duration 60 with no cacheTime shows 59 at once.
        if (mBean.getNowLoopTime() == 0) mBean.setNowLoopTime(System.currentTimeMillis() - (mBean.getCacheTime() == 0 ? 1000 : 0));
        upDraw();
    }

    private void upDraw() {
        if (mBean != null) {
            // Example: duration 90, cacheTime 20000 and a span started 5000 ms ago give 25000 ms
            // elapsed, so 90 - 25 = 65 s remain, shown as 00:01:05.
            long timer = (System.currentTimeMillis() - mBean.getNowLoopTime() + mBean.getCacheTime());
            if (mBean.getNowLoopTime() == 0) timer = (mBean.getCacheTime());
            timer = (mBean.getDuration() - timer / 1000);
            // 3725 s splits into 01, 02 and 05; hours are not wrapped at 24.
            String hour = String.format("%02d", timer / 60 / 60);
            String minute = String.format("%02d", timer % 3600 / 60);
            String second = String.format("%02d", timer % 60);

            // Only fields whose text changed are rewritten, so most ticks touch just the seconds.
            if (!hour.equals(run_hour.getText().toString())) animTimeView(run_hour, hour);
            if (!minute.equals(run_minute.getText().toString())) animTimeView(run_minute, minute);
            if (!second.equals(run_second.getText().toString())) animTimeView(run_second, second);
            // Completion is checked after drawing, so the zeros appear before the screen closes.
            if (timer <= 0) {
                loopOver();
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveBean();
    }

    private void loopOver() {
        setResult(RESULT_OK);
        tempFile.delete();
        Event.post(mBean);
    }


    /**
     * Static Guava bus shared across instances; anything registered on it receives the finished
     * bean from loopOver.
     */
    public static final EventBus Event = new EventBus();

    private void animTimeView(TextView timeView, String time) {
        timeView.setText(time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoop != null && !mLoop.isDisposed()) {
            // Stops the ticks so upDraw no longer runs for a destroyed screen.
            mLoop.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stores the current state so a later launch without a bean resumes from here.
        saveBean();
    }

    @Override
    public void onClick(View v) {
        if (v == retimer_clean) {
            setResult(RESULT_FIRST_USER);
            finish();
            // Removing the file drops the saved countdown.
            tempFile.delete();
        } else if (v == retimer_pause) {
            stopLoop();
        } else if (v == retimer_start) {
            startLoop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consumes the back key's down event instead of passing it to the default handling.
            case KeyEvent.KEYCODE_BACK://返回键的值
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void stopLoop() {
        retimer_pause.setVisibility(View.GONE);
        retimer_start.setVisibility(View.VISIBLE);
        // Banks the running span: with 20000 ms banked and a span started 5000 ms ago, cacheTime
        // becomes 25000. Setting nowLoopTime to 0 then marks the pause for upDraw and startLoop.
        mBean.setCacheTime((System.currentTimeMillis() - mBean.getNowLoopTime()) + mBean.getCacheTime());
        mBean.setNowLoopTime(0);
        upDraw();
    }
}
