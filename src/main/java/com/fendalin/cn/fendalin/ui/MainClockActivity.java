/*
 * Hosts the app's main screen, where a bottom radio group swaps one of five fragments into a
 * single content container, starting with MainFragment. onCreate increments a launch counter in
 * preferences, records a first-run timestamp once, registers with two event buses, and opens
 * NewReTimeLoopActivity whenever that activity's temp file exists. When the "isopenad" preference
 * is on, a background thread checks once per second whether this process is in the foreground.
 * After the app has been in the background and comes back while isScreenLock is false, the thread
 * posts a handler message that opens SplashActivity on the main thread. onDestroy sets the stop
 * flag that ends the thread, and the back key needs two presses within one second to send the task
 * to the background.
 */
package com.fendalin.cn.fendalin.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.common.eventbus.Subscribe;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.shenmi.retimer.bean.ReTimeBean;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.app.MyApplication;
import com.fendalin.cn.fendalin.base.BaseActivity;
import com.fendalin.cn.fendalin.bean.WallpaperEvent;
import com.fendalin.cn.fendalin.view.NewAlertRemindDialog;
import com.fendalin.cn.fendalin.fragment.CalendarFragment;
import com.fendalin.cn.fendalin.fragment.TimeFragment;
import com.fendalin.cn.fendalin.fragment.WeatherFragment;
import com.fendalin.cn.fendalin.fragment.WorldTimerFragment;
import com.fendalin.cn.fendalin.service.ScreenListener;
import com.fendalin.cn.fendalin.utils.ADConstant;
import com.fendalin.cn.fendalin.utils.AppMarketUtil;
import com.fendalin.cn.fendalin.utils.DateUtil;
import com.fendalin.cn.fendalin.utils.InteractionExpressUtils;
import com.fendalin.cn.fendalin.utils.MessageADUtils;
import com.fendalin.cn.fendalin.utils.OttoAppConfig;
import com.fendalin.cn.fendalin.utils.SPUtil;
import com.fendalin.cn.fendalin.utils.SystemUtil;
import com.fendalin.cn.fendalin.view.RemindDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainClockActivity extends BaseActivity {

    /**
     * Time of the last back press that did not send the task back; doubleClickQuitBrowser measures
     * the one-second window from it.
     */
    private long mExitTime;
    private Drawable mBlurDrawable;
    private RadioGroup radioGroupMain;
    private MainFragment mainFragment;
    private WorldTimerFragment worldTimerFragment;
    private CalendarFragment calendarFragment;
    private WeatherFragment weatherFragment;
    private TimeFragment timeFragment;
    /**
     * Permissions checked by initPermission; mPermissionList collects the ones not yet granted.
     */
    String[] permissions = new String[]
            {Manifest.permission.DISABLE_KEYGUARD, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    List<String>    mPermissionList   = new ArrayList<>();
    private final   int             mRequestCode = 100;//权限请求码
    private ViewGroup background;
    /**
     * Set in onCreate and again in initView; appOnForeground reads it, together with packageName,
     * from the polling thread.
     */
    private ActivityManager activityManager;
    private String packageName;
    private boolean                   isOpenReminDialog;
    private RemindDialog              remindDialog;
    /**
     * Both ad flags are read once in onCreate with a default of false, so a later change to those
     * preferences takes effect only when the activity is created again.
     */
    private Boolean isOpenAd;
    private Boolean         isOpenInteraction;
    private ScreenListener screenListener;
    /**
     * Set on screen-on only when this app's task is on top, and cleared on screen-off, onPause and
     * onNewIntent; while it is true the polling thread does not open the splash.
     */
    private boolean        isScreenLock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        // The push agent starts only when the stored "CommonPrivacyPolicyDialog" flag is false;
        // the default of true keeps it off when the key was never written.
        if (!SPStaticUtils.getBoolean("CommonPrivacyPolicyDialog", true)) {
            PushAgent.getInstance(this).onAppStart();
        }
        OttoAppConfig.getInstance().register(this);
        // Launch counter, read with a default of 0 and written back plus one. On the first launch
        // it goes 0 to 1, and MainFragment.initClock then sees 1, inserts the default alarm and
        // writes 2, so the next launch goes 2 to 3.
        int launchCount = (Integer) SPUtil.get(this, "isclockfirst", 0);
        SPUtil.put(this, "isclockfirst", launchCount + 1);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        packageName = getPackageName();
        background =  findViewById(R.id.llyt_activity_main);
        SystemUtil.setBackground(background, this);
        isOpenAd = SPStaticUtils.getBoolean("isopenad", false);
        isOpenInteraction = SPStaticUtils.getBoolean("isInteraction", false);
        // A stored 0 means no first-run time has been saved yet, so the timestamp is written only
        // once.
        if ((long) SPUtil.get(this, "first_save_time", 0L) == 0) {
            SPUtil.put(this, "first_save_time", System.currentTimeMillis());
        }
        // Registers onEvent for ReTimeBean events; onDestroy unregisters it.
        NewReTimeLoopActivity.Event.register(this);
        startLocalReTime();
        initView();
        if (isOpenInteraction) {
            MessageADUtils.getInstance().init(this, null);
            InteractionExpressUtils.showExpressAdByDay(this, false);
        }
        // Screen callbacks only update isScreenLock; onScreenOn reads the top task through
        // isForeground.
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                isScreenLock = isForeground();
            }

            @Override
            public void onScreenOff() {
                isScreenLock = false;

            }

            @Override
            public void onUserPresent() {

            }
        });
        initView();
        initAD();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isScreenLock = false;
        Log.d("mts", "=============onPause==========");

    }

    /**
     * Returns true when the top activity of the most recent task belongs to this package, and
     * false when that package name is empty or different.
     */
    private boolean isForeground() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
        String topPackageName = info.topActivity.getPackageName();
        if (TextUtils.isEmpty(topPackageName)) {
            return false;
        }
        if (topPackageName.equals(getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Runs when the existing activity receives a new intent. It clears the screen flag and checks
     * the re-timer file again, and with interaction ads on it shows the daily ad with true instead
     * of the false that onCreate passes.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isScreenLock = false;
        startLocalReTime();
        if (isOpenInteraction) {
            MessageADUtils.getInstance().init(this, null);
            InteractionExpressUtils.showExpressAdByDay(this, true);
        }
        if (isOpenReminDialog) {

        }
    }

    /**
     * Called from onCreate and onNewIntent, so the re-timer screen reopens as long as its temp
     * file is present.
     */
    private void startLocalReTime() {
        if (NewReTimeLoopActivity.tempFile.exists()) {
            Intent intent = new Intent(this, NewReTimeLoopActivity.class);
            startActivity(intent);
        }
    }


    /**
     * From Android Q on, checks the floating-window permission through PermissionUtils. When it is
     * missing, shows a RemindDialog whose set button opens the overlay-permission settings for
     * this package and whose other button only dismisses it. The dialog is created once and
     * reused, with its listeners set again on each call.
     */
    public void isAndroidQShowDialog() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isOpenReminDialog = true;
            if (PermissionUtils.checkPermission(this)) {

            } else {
                if (remindDialog == null) {
                    remindDialog = new RemindDialog(this);
                }
                remindDialog.onSetClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Reads the settings action string by reflection from the Settings
                            // field. Any exception is printed, and the dialog then stays open.
                            Intent intentOverlay = new Intent(Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION").get(null).toString());
                            intentOverlay.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intentOverlay);
                            remindDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                remindDialog.onDelectClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remindDialog.dismiss();
                    }
                });
                remindDialog.show();
                isOpenReminDialog = false;
            }
        }

    }

    /**
     * Opens the market through AppMarketUtil only when the launch counter is a multiple of three
     * and DateUtil.isOnOneMonth holds; for example, a counter of 6 gives 6 % 3 == 0 and passes the
     * first test, while 7 does not.
     */
    private void initTime() {
        int launchCount = (Integer) SPUtil.get(this, "isclockfirst", 1);
        if (launchCount % 3 == 0 && DateUtil.isOnOneMonth(this)) {
            AppMarketUtil.goThirdApp(MainClockActivity.this);
        }
    }

    private void initAD() {
        if (isOpenAd) {
            new Thread(new AppStatus()).start();
        }
    }

    /**
     * True once the polling thread has seen the app out of the foreground, meaning that the next
     * return should open the splash. showSplash and the handler clear it.
     */
    boolean isStartSplash;

    /**
     * One round per second: in the background it sets isStartSplash, and in the foreground with
     * isStartSplash set and no screen flag it calls showSplash. showSplash clears the flag at
     * once, so each return to the foreground opens the splash at most once. An exception in a
     * round is printed and the loop goes on.
     */
    private class AppStatus implements Runnable {

        @Override
        public void run() {
            // Clears stop when the thread starts, so only a later onDestroy ends the loop.
            stop = false;
            while (!stop) {
                try {
                    boolean foreground = appOnForeground();
                    if (foreground) {
                        if (isStartSplash && !isScreenLock) {
                            showSplash();

                        }
                    } else {
                        isStartSplash = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * volatile so that the write in onDestroy on the main thread becomes visible to the polling
     * thread.
     */
    private volatile boolean stop;


    /**
     * 初始化权限组件
     */
    private void initPermission() {
        // Runs at most once. The "fristInitPermission" flag is stored just before the first
        // request and makes later calls return early; if every permission is already granted, the
        // flag is not written and the check repeats next time.
        if (SPStaticUtils.getBoolean("fristInitPermission")) {
            return;
        }
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(MainClockActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {
            SPStaticUtils.put("fristInitPermission", true);
            // Requests the whole array, including any permissions already granted; the answer
            // comes back in onRequestPermissionsResult under mRequestCode.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestCode == requestCode) {
            boolean isError = false;
            for (int i = 0; i < grantResults.length; i++) {
                // One denial shows the reminder dialog. An empty result, as on a cancelled
                // request, counts as success.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isError = true;
                }
            }
            if (isError) {
                NewAlertRemindDialog customDialog = new NewAlertRemindDialog(this);
                customDialog.show();
            } else {
                // With nothing denied, the fragment setup runs again.
                initView();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here, so the default back handling that would finish the
        // activity never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doubleClickQuitBrowser();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 两次退出浏览器
     */
    public void doubleClickQuitBrowser() {
        // For example, presses at 5000 ms and 5600 ms are 600 ms apart, under 1000, so the task
        // moves to the back without finishing. A gap of 1000 ms or more counts as a new first
        // press and resets mExitTime.
        if (System.currentTimeMillis() - mExitTime < 1000) {
            moveTaskToBack(true);
        } else {
            // On a first press, shows the ad dialog when ads are on and the activity is not
            // finishing; otherwise it shows the exit toast.
            if (isOpenAd) {
                if (!MainClockActivity.this.isFinishing()) {
                    //显示app的对话框
                    MessageADUtils.getInstance().show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
            }
            mExitTime = System.currentTimeMillis();

        }
    }

    /**
     * Created with the main looper when the activity is constructed, so its messages run on the UI
     * thread; showSplash sends it message 2.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2:
                    synchronized (this) {
                        // When the static IS_SCREEN flag is set, the message only clears it and no
                        // splash opens; otherwise it clears isStartSplash and starts
                        // SplashActivity.
                        if (ADConstant.IS_SCREEN) {
                            ADConstant.IS_SCREEN = false;
                        } else {
                            isStartSplash = false;
                            Intent intent = new Intent(MainClockActivity.this, SplashActivity.class);
                            MainClockActivity.this.startActivity(intent);
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Called from the polling thread. It clears the flag first and then posts message 2 with a 10
     * ms delay, so that SplashActivity starts on the main thread.
     */
    public void showSplash() {

        if (!isStartSplash) {
            return;
        }
        isStartSplash = false;
        handler.sendEmptyMessageDelayed(2, 10);
    }

    /**
     * Looks for a running process named like this package with foreground importance; a null
     * process list counts as background.
     */
    private boolean appOnForeground() {
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds MainFragment to the content container, then calls the tab listener directly to select
     * it, and afterwards creates the other four fragments. Exceptions in the fragment setup are
     * printed, and the rest of the method still runs.
     */
    public void initView() {
        mainFragment = new MainFragment();
        radioGroupMain = findViewById(R.id.rg_main);
        try {
            radioGroupMain.setOnCheckedChangeListener(onChangedListener);
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_content, mainFragment)
                    .commit();
            // Calls the listener rather than checking the radio button, so the container is
            // replaced with mainFragment a second time, just after the add above.
            onChangedListener.onCheckedChanged(radioGroupMain, R.id.rb_count);
        } catch (Exception e){
            e.printStackTrace();
        }

        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        packageName = getPackageName();

        // These fragments are created after the listener call; their fields are read only when
        // their tab is chosen later.
        worldTimerFragment = new WorldTimerFragment();
        calendarFragment = new CalendarFragment();
        weatherFragment = new WeatherFragment();
        timeFragment = new TimeFragment();
    }

    /**
     * Each known tab id sleeps 100 ms on the UI thread and then replaces the content container
     * with that tab's fragment. An unknown id leaves the transaction open without committing it.
     */
    private RadioGroup.OnCheckedChangeListener onChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            switch (checkedId) {
                case R.id.rb_count:
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fragmentTransaction.replace(R.id.fl_content, mainFragment).commit();

                    break;
                case R.id.rb_worldimer:
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fragmentTransaction.replace(R.id.fl_content, worldTimerFragment).commit();
                    break;
                case R.id.rb_calender:
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fragmentTransaction.replace(R.id.fl_content, calendarFragment).commit();
                    break;

                case R.id.rb_weather:
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fragmentTransaction.replace(R.id.fl_content, weatherFragment).commit();
                    break;

                case R.id.rb_retimer:
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fragmentTransaction.replace(R.id.fl_content, timeFragment).commit();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Setting stop ends the polling loop within about one second, after its current sleep.
        super.onDestroy();
        // Ends the AppStatus polling thread.
        stop = true;
        NewReTimeLoopActivity.Event.unregister(this);
        // Releases the media player only if one was assigned.
        if (mPlayer != null) {
            mPlayer.release();
        }
        OttoAppConfig.getInstance().unregister(this);

    }

    /**
     * Guava-bus subscriber for ReTimeBean. It starts AlarmClockOnTimeActivity from the application
     * context with the bean under "alarm_re_timer", which requires NEW_TASK; CLEAR_TOP clears any
     * activities above an existing instance.
     */
    @com.google.common.eventbus.Subscribe
    public void onEvent(ReTimeBean reTimeBean) {
        Intent intent = new Intent(MyApplication.getAppContext(), AlarmClockOnTimeActivity.class);
        intent.putExtra("alarm_re_timer", reTimeBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getAppContext().startActivity(intent);
    }

    MediaPlayer mPlayer = null;


    /**
     * Otto subscriber. background may be null if the event arrives before the content view lookup.
     */
    @com.squareup.otto.Subscribe
    public void onWallpaperUpdate(WallpaperEvent wallpaperEvent) {
        Log.d("mrs", "==========wallpaperEvent=========");
        if (background != null) {
            SystemUtil.setBackground(background, this);
        }
    }

}
