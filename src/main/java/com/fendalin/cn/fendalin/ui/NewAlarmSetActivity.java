/*
 * Runs the screen for adding or editing one alarm. It loads the alarm by its alarm_id extra or
 * starts a new one, applies a preset chosen by the ADD_TYPE extra, and binds the time picker,
 * weekday toggles, tag, ring, volume, vibrate switch and delay row to that alarm. Every control
 * writes straight into the shared mAlarmClockBean, and setRepeatDescribe and displayCountDown
 * recompute the repeat text, the weeks list and the countdown label from it. Save goes through
 * isAppSystem, which may first show a background-start prompt; addAlarmInformation then inserts or
 * updates the row, shows a time-to-ring toast for inserts, and finishes.
 */
package com.fendalin.cn.fendalin.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.bean.AlarmClockBean;
import com.fendalin.cn.fendalin.bean.WallpaperEvent;
import com.fendalin.cn.fendalin.db.DBOperateDao;
import com.fendalin.cn.fendalin.utils.AlarmUtil;
import com.fendalin.cn.fendalin.utils.OttoAppConfig;
import com.fendalin.cn.fendalin.utils.RomOpsUitls;
import com.fendalin.cn.fendalin.utils.SPUtil;
import com.fendalin.cn.fendalin.utils.SystemUtil;
import com.fendalin.cn.fendalin.view.NewAlertRemindDialog;
import com.fendalin.cn.fendalin.view.RemindDialog;
import com.fendalin.cn.fendalin.view.YNDialog;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Handles clicks and checked changes itself, so onClick and onCheckedChanged both switch on the
 * view id to tell the controls apart.
 */
public class NewAlarmSetActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView mIc_action_cancel;
    private ImageView mIc_action_add;
    /**
     * Labels of the checked weekdays, keyed 1 for Monday through 7 for Sunday. The TreeMap keeps
     * its keys ascending, so setRepeatDescribe lists the labels Monday first whatever order they
     * were checked in.
     */
    private TreeMap<Integer, String> mMap;
    private LinearLayout mLl_week;
    /**
     * The alarm being edited. initData fills it before the other init steps read it, each control
     * handler writes into it, and addAlarmInformation saves it as a whole.
     */
    private AlarmClockBean mAlarmClockBean;
    private TimePicker timePicker;
    private TextView mTimePickerTv;
    /**
     * Format string for the countdown label. displayCountDown replaces it on every refresh, so the
     * value set in initTimeSelect is only a starting point.
     */
    private String countDown;
    private TextView mRepeatDescribe;
    /**
     * Scratch buffer reused by setRepeatDescribe, first for the repeat text and then for the weeks
     * list, so it is cleared before each use.
     */
    private StringBuilder mRepeatStr;
    /**
     * Boxed per-day flags, all false until a toggle fires onCheckedChanged. setRepeatDescribe
     * combines them with non-short-circuit & to choose the repeat text and the weeks list.
     */
    private Boolean isMondayChecked = false;
    private Boolean isTuesdayChecked = false;
    private Boolean isWednesdayChecked = false;
    private Boolean isThursdayChecked = false;
    private Boolean isFridayChecked = false;
    private Boolean isSaturdayChecked = false;
    private Boolean isSundayChecked = false;
    private TextView mRingDescribe;
    /**
     * Request code that ties the RingSelectActivity launch to its result in onActivityResult.
     */
    private final static int REQUEST_RING_SELECT = 1;
    private TextView mTvVibrate;
    private Switch vibrateBtn;
    private LinearLayout mLl_main_set;
    private TextView action_title;
    private String clockType;
    private TextView delay_openStaue;//延迟智能闹钟
    private RelativeLayout delayselect_menu;
    /**
     * Created on the first tap of the delay row and reused after that; its preset and both buttons
     * are set again on every open.
     */
    private DelayAlertDialog delayAlertDialog; //延迟提示弹窗
    int time = 0;

    String[] permissions = {Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR};
    /**
     * Storage permission that must be granted before the ring picker opens; the ring row's click
     * handler checks it and requests it.
     */
    String[] permissions1 = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Rebuilt on every ring row click to hold the storage permissions not yet granted; only its
     * size decides whether to ask.
     */
    List<String> mPermissionList1 = new ArrayList<>();
    /**
     * One request code serves the storage request, and onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private final int mRequestCode = 100;//权限请求码
    /**
     * Delay label text restored from preferences in initData and handed to the delay dialog as its
     * preset; it stays null when nothing was saved.
     */
    private String default_time;
    private View alarm_delete;
    /**
     * Set true while isAndroidQShowDialog builds its dialog, and back to false right after show,
     * which returns without waiting for the user.
     */
    private boolean isOpenReminDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views are already in place for anything
        // the base class does during its own onCreate.
        setContentView(R.layout.fm_alarm_clock_new_edit);
        super.onCreate(savedInstanceState);
        // The steps below read mAlarmClockBean, which only initData creates, so initData must have
        // run by this point. initView and initRepeat must come before setRepeatDescribe, because
        // it writes to views they look up.
        initView();
        initBg();
        initTimeSelect();
        initRepeat();
        initTag();
        initVolume();
        initToggleButton();
        // Runs even when no toggle fired, as for a new alarm with no weeks. With all flags false
        // it sets the repeat to once and the weeks to null, and it also refreshes the countdown.
        setRepeatDescribe();
        // Runs last, so the delay label is rebuilt from the bean's sleep value and replaces any
        // text initData restored from preferences.
        setSleep();
    }


    /**
     * Check run before saving. For the first two manufacturer names, a status of 1 from
     * RomOpsUitls shows NewAlertRemindDialog; for the third name, a false from
     * isAllowedBackPopPermission does the same. In that dialog the left button saves anyway and
     * the right button opens PermissionActivity. Any other status, result or manufacturer saves at
     * once. Names are compared exactly, case included. An exception is printed and swallowed.
     */
    public void isAppSystem() {
        try {
            if ("vivo".equals(DeviceUtils.getManufacturer()) || "oppo".equals(DeviceUtils.getManufacturer())) {
                int status = RomOpsUitls.getvivoBgStartActivityPermissionStatus(this);
                if (status == 1) {
                    NewAlertRemindDialog alert = new NewAlertRemindDialog(this, new NewAlertRemindDialog.OnClick() {
                        @Override
                        public void onLeftClick() {
                            addAlarmInformation();
                        }

                        @Override
                        public void onRight() {
                            // The right button only opens the permission screen. The alarm stays
                            // unsaved until Save is pressed again or, without ADD_TYPE, until
                            // onDestroy writes it.
                            startActivity(new Intent(NewAlarmSetActivity.this, PermissionActivity.class));
                        }
                    });
                    alert.show();
                } else {
                    //已开启权限逻辑
                    addAlarmInformation();
                }
            } else if ("Xiaomi".equals(DeviceUtils.getManufacturer())) {
                boolean isAllowed = RomOpsUitls.isAllowedBackPopPermission(this);
                if (!isAllowed) {
                    NewAlertRemindDialog alert = new NewAlertRemindDialog(this, new NewAlertRemindDialog.OnClick() {
                        @Override
                        public void onLeftClick() {
                            addAlarmInformation();
                        }

                        @Override
                        public void onRight() {
                            startActivity(new Intent(NewAlarmSetActivity.this, PermissionActivity.class));
                        }
                    });
                    alert.show();
                } else {
                    //已开启权限逻辑
                    addAlarmInformation();
                }
            } else {
                addAlarmInformation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 功能描述：Android Q以上系统弹窗提示用户开启悬浮窗权限
     */
    private RemindDialog remindDialog;

    /**
     * On API 29 and above it shows RemindDialog when PermissionUtils reports that the overlay
     * permission is missing. Below that level, or with the permission held, it does nothing. The
     * dialog is built once and reused, and both listeners are set again on each call.
     */
    public void isAndroidQShowDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isOpenReminDialog = true;
            boolean permission = PermissionUtils.checkPermission(this);//检测当前app是否开启了悬浮窗权限，
            if (!permission) {//没有开启，跳转到开启界面
                if (remindDialog == null) {
                    remindDialog = new RemindDialog(this);
                }
                remindDialog.onSetClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Reads the overlay settings action from Settings by reflection;
                            // field.get(null) works because the constant is static. The package
                            // URI opens the page for this app. On any failure the error is printed
                            // and the dialog stays open, because dismiss is never reached.
                            Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

                            Intent intent = new Intent(field.get(null).toString());
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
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
                // show returns at once, so the flag is cleared while the dialog is still on
                // screen.
                isOpenReminDialog = false;

            }
        }
    }


    /**
     * Registers with the Otto bus so onWallpaperUpdate receives wallpaper events. onDestroy
     * unregisters, and the two calls must stay paired.
     */
    private void initBg() {
        //注册事件
        OttoAppConfig.getInstance().register(this);
        SystemUtil.setBackground(mLl_main_set, this);
    }

    @Override
    protected void initData() {
        // A clockType of "add" picks the add title. Any other value, null included, gives the edit
        // title.
        Intent intent = getIntent();
        clockType = intent.getStringExtra("clockType");
        if ("add".equals(clockType)) {
            action_title.setText(getResources().getString(R.string.add_alarm_clock));
        } else {
            action_title.setText(getResources().getString(R.string.edit_alarm_clock));
        }
        // A missing alarm_id gives -1. When the lookup returns null, a new enabled bean with the
        // default ring name and ring URL is made and the delete button is hidden, because no row
        // exists to delete.
        int alarm_id = getIntent().getIntExtra("alarm_id", -1);
        mAlarmClockBean = DBOperateDao.getInstance(this).queryAlarmData(alarm_id);
        if (mAlarmClockBean == null) {
            mAlarmClockBean = new AlarmClockBean();
            alarm_delete.setVisibility(View.GONE);
            mAlarmClockBean.setOnOff(true);
            mAlarmClockBean.setRingName(getResources().getString(R.string.default_ring));
            mAlarmClockBean.setRingUrl("default_ring_url");
        } else {
            alarm_delete.setVisibility(View.VISIBLE);
        }
        // The delay text is keyed by the alarm id as a string, so a new alarm reads the key "-1".
        // The text is cut at its first 钟 and 钟 is put back, so anything after it is dropped, and
        // text with no 钟 gets one appended.
        String delay_text = (String) SPUtil.get(this, alarm_id + "", "");
        if (!TextUtils.isEmpty(delay_text)) {
            try {
                String[] sps = delay_text.split("钟");
                default_time = sps[0] + "钟";
                delay_openStaue.setText(sps[0] + "钟");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ADD_TYPE picks a preset here and also marks the screen as inserting. When it is
        // non-empty, addAlarmInformation inserts a new row; when it is empty, addAlarmInformation
        // updates the row and onDestroy may save. An unknown value leaves the bean untouched but
        // still leads to an insert.
        mAdd_type = getIntent().getStringExtra("ADD_TYPE");
        if (!TextUtils.isEmpty(mAdd_type)) {
            switch (mAdd_type) {

                //闹钟
                case "request_alarm_set":
                    mAlarmClockBean.setTag(getResources().getString(R.string.request_alarm_set));
                    mAlarmClockBean.setMinute(0);
                    mAlarmClockBean.setHour(12);
                    break;
                //事件提醒
                case "request_alarm_default":
                    // Uses the current hour and minute and all seven weeks tokens. Once initRepeat
                    // checks all seven toggles, setRepeatDescribe replaces the repeat text set
                    // here with the every-day text.
                    Calendar calendar = Calendar.getInstance();
                    mAlarmClockBean.setTag(getResources().getString(R.string.request_alarm_set));
                    mAlarmClockBean.setMinute(calendar.get(Calendar.MINUTE));
                    mAlarmClockBean.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                    mAlarmClockBean.setWeeks("2,3,4,5,6,7,1");
                    mAlarmClockBean.setRepeat(getResources().getString(R.string.request_alarm_everyday));
                    break;
                //眼睛疲劳
                case "request_alarm_eye":
                    mAlarmClockBean.setTag(getResources().getString(R.string.request_alarm_eye));
                    mAlarmClockBean.setMinute(30);
                    mAlarmClockBean.setHour(10);
                    break;
                //肩颈
                case "request_alarm_body":
                    mAlarmClockBean.setTag(getResources().getString(R.string.request_alarm_body));
                    mAlarmClockBean.setMinute(30);
                    mAlarmClockBean.setHour(10);
                    break;
                //喝水
                case "request_alarm_drink":
                    mAlarmClockBean.setTag(getResources().getString(R.string.request_alarm_drink));
                    mAlarmClockBean.setMinute(30);
                    mAlarmClockBean.setHour(13);
                    break;
                //起床
                case "request_alarm_start":
                    mAlarmClockBean.setTag(getResources().getString(R.string.request_start_body));
                    mAlarmClockBean.setMinute(30);
                    mAlarmClockBean.setHour(7);
                    // Only this preset starts with a delay, 5 minutes, which setSleep shows as
                    // 5分钟.
                    mAlarmClockBean.setSleep(5);
                    break;
                //早睡
                case "request_alarm_sleep":
                    mAlarmClockBean.setTag(getResources().getString(R.string.request_alarm_sleep));
                    mAlarmClockBean.setMinute(30);
                    mAlarmClockBean.setHour(22);
                    break;
                //晚安
                case "request_alarm_wake":
                    mAlarmClockBean.setTag(getResources().getString(R.string.request_alarm_wake));
                    mAlarmClockBean.setMinute(45);
                    mAlarmClockBean.setHour(19);
                    break;
            }
        }

        // Runs after the presets, so the ring row shows the bean's final ring name.
        initRing();

    }

    @Override
    protected void initListener() {
        // Binds the four clickable views found by initView; initRing binds the ring row
        // separately.
        mIc_action_cancel.setOnClickListener(this);
        mIc_action_add.setOnClickListener(this);
        delayselect_menu.setOnClickListener(this);
        alarm_delete.setOnClickListener(this);
    }

    /**
     * Fills the picker from the bean before the listener is attached, so the starting values do
     * not pass through the listener and displayCountDown is called directly instead. After that,
     * each change writes the hour and minute into the bean and refreshes the countdown. Any
     * exception is printed and can leave the picker only partly set up.
     */
    private void initTimeSelect() {
        try {
            countDown = getResources().getString(R.string.countdown_day_hour_minute);
            timePicker = findViewById(R.id.time_picker);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(mAlarmClockBean.getHour());
            timePicker.setCurrentMinute(mAlarmClockBean.getMinute());
            displayCountDown();  // 刷新时分
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    mAlarmClockBean.setHour(hourOfDay);
                    mAlarmClockBean.setMinute(minute);
                    displayCountDown();  // 刷新时分
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 调整NumberPicker的宽度和间距
     */
    private void resizeTimerPicker(TimePicker timePicker) {
        // Each NumberPicker found gets a fixed width of 100 and margins of 5 on the left and
        // right, all in pixels, since LayoutParams sizes are pixel values.
        try {
            List<NumberPicker> npList = findNumberPicker(timePicker);
            for (NumberPicker np : npList) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5, 0, 5, 0);
                np.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For each NumberPicker, makes its inner EditText unfocusable so it cannot be typed into,
     * centres the text, and sets an 18sp size and a resource colour. findEditText returns null
     * when a picker has no EditText child; the exception this causes is caught here, and the
     * remaining pickers are left unchanged.
     */
    private void setNumberPickerTextSize(ViewGroup viewGroup) {
        try {
            List<NumberPicker> picks = findNumberPicker(viewGroup);      //  找到NumberPicker的集合对象
            if (picks != null) {
                for (NumberPicker picker : picks) {
                    EditText edit = findEditText(picker);
                    edit.setFocusable(false);
                    edit.setGravity(Gravity.CENTER);
                    edit.setTextSize(18);
                    edit.setTextColor(getResources().getColor(R.color.s_title_bg));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取NumberPicker中的EditText
     */
    private EditText findEditText(NumberPicker picker) {
        // Looks only at the picker's direct children and returns the first EditText, or null when
        // there is none or the picker is null.
        if (picker != null) {
            try {
                int count = picker.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = picker.getChildAt(i);
                    if (child instanceof EditText) {
                        return (EditText) child;    //  找到EditText对象
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * 获取ViewGroup层次下面的所有NumberPicker
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Depth-first search that only descends into LinearLayout children. The first nested
        // LinearLayout that yields any pickers returns its list at once, and pickers already found
        // at this level are dropped. Otherwise the direct NumberPicker children are returned. A
        // null group gives an empty list, not null.
        List<NumberPicker> npList = new ArrayList<>();
        if (viewGroup != null) {
            try {
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = viewGroup.getChildAt(i);
                    if (child instanceof NumberPicker) {
                        npList.add((NumberPicker) child);
                    } else if (child instanceof LinearLayout) {
                        List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                        if (result.size() > 0) {
                            return result;      //  找到TimePicker中的NumberPickers对象
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return npList;

    }

    /**
     * Shows the stored weeks on the toggles. mMap and mRepeatStr are created before any toggle is
     * checked, because each setChecked(true) calls onCheckedChanged, which writes into them and
     * calls setRepeatDescribe.
     */
    private void initRepeat() {
        mRepeatDescribe = findViewById(R.id.repeat_describe);
        // 周一
        ToggleButton tog_btn_monday = findViewById(R.id.tog_btn_monday);
        ToggleButton tog_btn_tuesday = findViewById(R.id.tog_btn_tuesday);
        ToggleButton tog_btn_wednesday = findViewById(R.id.tog_btn_wednesday);
        ToggleButton tog_btn_thursday = findViewById(R.id.tog_btn_thursday);
        ToggleButton tog_btn_friday = findViewById(R.id.tog_btn_friday);
        ToggleButton tog_btn_saturday = findViewById(R.id.tog_btn_saturday);
        ToggleButton tog_btn_sunday = findViewById(R.id.tog_btn_sunday);

        tog_btn_monday.setOnCheckedChangeListener(this);
        tog_btn_tuesday.setOnCheckedChangeListener(this);
        tog_btn_wednesday.setOnCheckedChangeListener(this);
        tog_btn_thursday.setOnCheckedChangeListener(this);
        tog_btn_friday.setOnCheckedChangeListener(this);
        tog_btn_saturday.setOnCheckedChangeListener(this);
        tog_btn_sunday.setOnCheckedChangeListener(this);

        mRepeatStr = new StringBuilder();
        mMap = new TreeMap<>();
        // 编辑状态
        String frequency = mAlarmClockBean.getWeeks();
        // Tokens use Calendar numbering, 1 for Sunday through 7 for Saturday. A trailing comma, as
        // in "2,4,", adds no empty token, because split drops trailing empty strings. Numbers
        // outside 1 to 7 are ignored. A token that is not a number throws, and nothing here
        // catches it. The literal text "null" counts as no weeks.
        if (frequency != null && !frequency.isEmpty() && !frequency.equals("null")) {
            String[] str = frequency.split(",");
            int length = str.length;
            for (int i = 0; i < length; i++) {
                // Each check runs setRepeatDescribe, which rewrites the bean's weeks. The loop
                // works on the array it already split, so the rewrite does not disturb it.
                switch (Integer.parseInt(str[i])) {
                    case 1:
                        tog_btn_sunday.setChecked(true);
                        break;
                    case 2:
                        tog_btn_monday.setChecked(true);
                        break;
                    case 3:
                        tog_btn_tuesday.setChecked(true);
                        break;
                    case 4:
                        tog_btn_wednesday.setChecked(true);
                        break;
                    case 5:
                        tog_btn_thursday.setChecked(true);
                        break;
                    case 6:
                        tog_btn_friday.setChecked(true);
                        break;
                    case 7:
                        tog_btn_saturday.setChecked(true);
                        break;
                }
            }
        }
    }

    /**
     * Value of the ADD_TYPE extra. When it is non-empty, a save inserts a new row. When it is
     * empty, a save updates the row, and onDestroy may also save.
     */
    private String mAdd_type;

    /**
     * The text is set before the watcher is attached, so the starting value does not pass through
     * the watcher. The literal "null" counts as no tag.
     */
    private void initTag() {
        EditText tag_editText = findViewById(R.id.tag_edit_text);
        String tag = mAlarmClockBean.getTag();
        if (tag != null && !tag.isEmpty() && !tag.equals("null")) {
            tag_editText.setText(mAlarmClockBean.getTag());
        } else {
            tag_editText.setText(getResources().getString(R.string.clock));
        }
        tag_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tag_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field stores the default clock label in the bean, so the saved tag
                // is never empty after editing, even though the field itself stays empty.
                if (!s.toString().equals("")) {
                    mAlarmClockBean.setTag(s.toString());
                } else {
                    mAlarmClockBean.setTag(getResources().getString(R.string.clock));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Also binds the ring row's click, which leads to the storage check and then
     * RingSelectActivity. An empty name or the literal "null" shows the default ring label.
     */
    private void initRing() {
        ViewGroup mRing = findViewById(R.id.ring_llyt);
        mRing.setOnClickListener(this);
        mRingDescribe = findViewById(R.id.ring_describe);
        String ringName = mAlarmClockBean.getRingName();
        if (!TextUtils.isEmpty(ringName) && ringName != null && !ringName.equals("null")) {
            mRingDescribe.setText(mAlarmClockBean.getRingName());
        } else {
            mRingDescribe.setText(getResources().getString(R.string.default_ring));
        }
    }

    /**
     * Volume is one app-wide value in preferences, 8 by default, not a value kept per alarm. The
     * bean's volume is overwritten from the seek bar at the end, whatever the stored alarm held.
     * SeekBar.setProgress clamps to the bar's range, so a stored value outside it is pulled in.
     */
    private void initVolume() {
        SharedPreferences share = getSharedPreferences("extra_shsq_preferences_file", Context.MODE_PRIVATE);
        int volume = share.getInt("alarm_volume", 8);
        SeekBar seekBar = findViewById(R.id.volumn_sk);
        seekBar.setProgress(volume);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Written only when a drag ends, not on each progress step, so the bean and the
                // preferences get one update per gesture.
                mAlarmClockBean.setVolume(seekBar.getProgress());
                //保存到sp
                SharedPreferences.Editor editor = share.edit();
                editor.putInt("alarm_volume", seekBar.getProgress());
                editor.apply();
            }
        });
        mAlarmClockBean.setVolume(seekBar.getProgress());
    }

    /**
     * The listener is attached first, so setChecked here calls onCheckedChanged, which sets the
     * bean and the label. setChecked only notifies when the state actually changes, so a switch
     * already in the wanted state keeps its layout label. A ring named with the no-ring text
     * forces vibration on.
     */
    private void initToggleButton() {
        vibrateBtn = findViewById(R.id.vibrate_btn);
        mTvVibrate = findViewById(R.id.tv_vibrate);
        vibrateBtn.setOnCheckedChangeListener(this);
        if (mAlarmClockBean != null && !TextUtils.isEmpty(mAlarmClockBean.getRingName()) && mAlarmClockBean.getRingName().equals(getResources().getString(R.string.no_ring))) {
            vibrateBtn.setChecked(true);
            mTvVibrate.setText(getResources().getString(R.string.open));
        } else {
            vibrateBtn.setChecked(mAlarmClockBean.isVibrate());
        }
    }

    @Override
    protected void initView() {
        // Looks up the views the other steps use. mTimePickerTv must be found before
        // displayCountDown first runs in initTimeSelect.
        mLl_main_set = findViewById(R.id.ll_main_set);
        mIc_action_cancel = findViewById(R.id.ic_action_cancel);
        mIc_action_add = findViewById(R.id.ic_action_add);
        mLl_week = findViewById(R.id.ll_week);
        action_title = findViewById(R.id.action_title);
        delay_openStaue = findViewById(R.id.delay_openStaue);
        delayselect_menu = findViewById(R.id.delayselect_menu);
        alarm_delete = findViewById(R.id.alarm_delete);
        //倒计时
        mTimePickerTv = findViewById(R.id.time_picker_tv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Delete asks for confirmation first. Its Y handler deletes the row by the bean's id
            // and sets isClosed, so onDestroy does not write the row back.
            case R.id.alarm_delete:
                YNDialog yndialog = new YNDialog(this, "确认删除", new YNDialog.OnDefClick() {

                    @Override
                    public void onY() {
                        DBOperateDao.getInstance(NewAlarmSetActivity.this).deleteAlarmData(mAlarmClockBean.getId());
                        isClosed = true;
                        finish();
                    }

                });
                yndialog.show();

                break;
            case R.id.delayselect_menu:
                if (delayAlertDialog == null) {
                    delayAlertDialog = new DelayAlertDialog(this);
                }

                delayAlertDialog.setDelayDefaultTime(default_time);
                delayAlertDialog.setTimeCancleBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delayAlertDialog.dismiss();
                    }
                });
                delayAlertDialog.setTimeYesBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected item's text up to the first space is read as whole minutes,
                        // so an item starting "10 " gives 10. If that text is not a number,
                        // sleepValue stays 0, which setSleep shows as off.
                        int sleepValue = 0;
                        try {
                            String alarmtime = delayAlertDialog.getSelectItem();
                            String value = alarmtime.split(" ")[0];
                            sleepValue = Integer.valueOf(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mAlarmClockBean.setSleep(sleepValue);
                        setSleep();
                        delayAlertDialog.dismiss();
                    }
                });
                delayAlertDialog.show();

                break;
            case R.id.ring_llyt:
                // A fast second tap is ignored, so at most one picker launch or permission request
                // starts.
                if (AlarmUtil.isFastDoubleClick()) {
                    return;
                }

                // Tells onRequestPermissionsResult to open the ring picker after a grant rather
                // than continue a save.
                isSelectRing = true;
                mPermissionList1.clear();
                for (int i = 0; i < permissions1.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions1[i]) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList1.add(permissions1[i]);
                    }
                }
                if (mPermissionList1.size() > 0) {//有权限没有通过，需要申请
                    // All of permissions1 is requested again, not only the missing ones. The
                    // answer arrives in onRequestPermissionsResult under mRequestCode.
                    ActivityCompat.requestPermissions(this, permissions1, mRequestCode);
                } else {
                    // Passes the current ring, with null turned into "", and the pick comes back
                    // to onActivityResult under REQUEST_RING_SELECT.
                    Intent intent = new Intent(this, RingSelectActivity.class);
                    intent.putExtra("ring_name", mAlarmClockBean.getRingName() == null ? "" : mAlarmClockBean.getRingName());
                    intent.putExtra("ring_url", mAlarmClockBean.getRingUrl() == null ? "" : mAlarmClockBean.getRingUrl());
                    intent.putExtra("ring_request_type", 0);
                    startActivityForResult(intent, REQUEST_RING_SELECT);
                }

                break;
            case R.id.ic_action_cancel://取消
                // Cancel sets isClosed before finishing, so onDestroy does not save the edits.
                isClosed = true;
                finish();
                break;
            case R.id.ic_action_add://完成
                // Save clears the ring flag, so a later permission grant continues the save; it
                // then runs the manufacturer check in isAppSystem.
                isSelectRing = false;
                initPermission();
                break;
        }
    }

    /**
     * Returns early when the label has not been looked up yet. A sleep of 0 shows 关闭, and any
     * other value N shows N分钟; for example, 5 gives 5分钟.
     */
    private void setSleep() {
        if (delay_openStaue == null) {
            return;
        }
        if (mAlarmClockBean.getSleep() == 0) {
            delay_openStaue.setText("关闭");
        } else {
            delay_openStaue.setText(mAlarmClockBean.getSleep() + "分钟");
        }
    }

    /**
     * 添加闹钟
     */
    private void addAlarmInformation() {
        // isClosed is set first, so the onDestroy that follows finish does not call this method a
        // second time.
        isClosed = true;
        // 保存默认小时和分钟
        saveDefaultAlarmTime();
        //插入数据库
        if (!TextUtils.isEmpty(mAdd_type)) {
            // With ADD_TYPE present the bean is inserted, and the new row id, cast to int, is read
            // back so the toast works from the stored values. Without ADD_TYPE the existing row is
            // updated and no toast is shown.
            long id = DBOperateDao.getInstance(NewAlarmSetActivity.this).addAlarmData(mAlarmClockBean);
            AlarmClockBean alarmClockBean = DBOperateDao.getInstance(NewAlarmSetActivity.this).queryAlarmData((int) id);
            //提示距离响铃的时间
            showToast(alarmClockBean);
        } else {
            DBOperateDao.getInstance(NewAlarmSetActivity.this).updateAlarmData(mAlarmClockBean);
        }
        // The result is set before drawAnimation calls finish, which is when it is delivered to
        // the caller.
        setResult(RESULT_OK, new Intent());
        //设置成功动画
        drawAnimation();
    }

    /**
     * 保存默认的小时和分钟
     */
    private void saveDefaultAlarmTime() {
        // Stores the chosen hour and minute in the same preferences file as the volume, under
        // their own keys, on every save.
        SharedPreferences share = getSharedPreferences("extra_shsq_preferences_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("default_alarm_hour", mAlarmClockBean.getHour());
        editor.putInt("default_alarm_minute", mAlarmClockBean.getMinute());
        editor.apply();
    }

    /**
     * 点击保存按钮的动画
     */
    private void drawAnimation() {
        // overridePendingTransition must follow finish directly to take effect: it sets no enter
        // animation and the zoomout resource for leaving.
        finish();
        overridePendingTransition(0, R.anim.zoomout);
    }

    // 显示时间吐司
    public void showToast(AlarmClockBean alarmClockBean) {
        // Only the two literal repeat texts 每天 and 只响一次 go to showMway. Any other text is routed
        // by the weeks list, and with no weeks no toast is shown. An exception is printed and only
        // the toast is lost.
        try {
            if ("每天".equals(alarmClockBean.getRepeat()) || "只响一次".equals(alarmClockBean.getRepeat())) {
                showMway(alarmClockBean);
            } else if (!TextUtils.isEmpty(alarmClockBean.getWeeks())) {
                String split[] = alarmClockBean.getWeeks().split(",");
                if (split.length > 1) {//数据是多天的
                    // today runs from Monday 1 to Sunday 7. gapMinutes is the alarm's clock time
                    // minus the current clock time, positive while today's time is still ahead.
                    int today = Integer.valueOf(getMway());
                    int hour = alarmClockBean.getHour();
                    int minute = alarmClockBean.getMinute();
                    String sysHMS = getHMS(System.currentTimeMillis());
                    int gapMinutes = getGapMinutes(sysHMS, hour + ":" + minute);
                    int goal = -1;
                    // Each token is converted in place from Calendar numbering to Monday 1 through
                    // Sunday 7. The first token later than today, or equal to today with the time
                    // still ahead, becomes the goal. Lists built by setRepeatDescribe run Monday
                    // first and Sunday last, so after conversion they ascend and the first match
                    // is the nearest day.
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].equals("1")) {
                            split[i] = "7";
                        } else {
                            split[i] = String.valueOf((Integer.valueOf(split[i]) - 1));
                        }
                        if (goal < 0 && Integer.valueOf(split[i]) > today) {
                            //拿到当天时间对比
                            goal = Integer.valueOf(split[i]);
                        } else if (goal < 0 && Integer.valueOf(split[i]) == today && gapMinutes > 0) {
                            //在查询数据中，等于今天，如果时间在当天是后
                            goal = Integer.valueOf(split[i]);
                        }
                    }
                    // No match means wrapping to the first listed day of next week. For example,
                    // today Sunday 7 with weeks "2,3,4,5,6" converts to 1 to 5, none later, so
                    // goal = 7 - 7 + 1 = 1 day. Otherwise goal becomes the day count from today,
                    // which is 0 when today's time is still ahead.
                    if (goal == -1) {
                        //从新获取
                        goal = 7 - today + Integer.valueOf(split[0]);
                    } else {
                        goal = goal - today;
                    }
                    // daynumber is 0 only when gapMinutes is above 0, because every other path
                    // gives at least 1 day.
                    showTimeToast(alarmClockBean, goal, gapMinutes);

                } else {
                    // For a single day the token is turned into getMway's numbering. Friday "6"
                    // becomes 5, and Sunday "1" becomes 7.
                    int alarmDay = (Integer.valueOf(split[0]) + 5) % 7 + 1;
                    int today = Integer.valueOf(getMway());
                    if (alarmDay == today) {
                        showWeeksMway(alarmClockBean);
                    } else if (alarmDay > today) {
                        showWeeksThanMway(alarmClockBean, alarmDay - today);
                    } else {
                        // An earlier weekday is reached next week; for example, today Friday 5 and
                        // an alarm on Monday 1 give 7 - 5 + 1 = 3 days.
                        showWeeksLessThanMway(alarmClockBean, 7 - today + alarmDay);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //如果设置时间，比星期当天早执行
    public void showWeeksLessThanMway(AlarmClockBean alarmClockBean, int daynumber) {
        // Counts down to a weekday already behind today in this week. If today's clock time has
        // passed, one day is folded back into hours: daynumber 3 with gapMinutes -60 gives 1380
        // minutes, shown as 2天23小时0分钟. A gap of exactly 60 takes the minutes-only branch and is
        // shown as N天60分钟.
        int hour = alarmClockBean.getHour();
        int minute = alarmClockBean.getMinute();
        String sysHMs = getHMS(System.currentTimeMillis());
        String alarmHMs = hour + ":" + minute;
        int gapMinutes = getGapMinutes(sysHMs, alarmHMs);
        //当天剩余时间
        StringBuilder stringBuilder = new StringBuilder();
        if (gapMinutes <= 0) {//代表当天已经过去了
            gapMinutes = 1440 + gapMinutes;//剩余分钟 1440-已过去的分钟
            //剩余小时
            int hour_new = gapMinutes / 60;

            Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(daynumber - 1).append("天").append(hour_new).append("小时").append(gapMinutes % 60).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {

            if (gapMinutes > 60) {
                //剩余小时
                int hour_new = gapMinutes / 60;
                Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(daynumber).append("天").append(hour_new).append("小时").append(gapMinutes % 60).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(daynumber).append("天").append(gapMinutes).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

    }

    //天数不统一情况
    public void showWeeksDiffeThanEndDays(AlarmClockBean alarmClockBean, int daynumber) {
        // Counts the same way as showWeeksLessThanMway but leaves out the day part when the day
        // count is 0. For example, daynumber 1 with gapMinutes -30 gives 1410 minutes and 0 days,
        // shown as 23小时30分钟后开始响铃.
        int hour = alarmClockBean.getHour();
        int minute = alarmClockBean.getMinute();
        String sysHMs = getHMS(System.currentTimeMillis());
        String alarmHMs = hour + ":" + minute;
        int gapMinutes = getGapMinutes(sysHMs, alarmHMs);
        //当天剩余时间
        StringBuilder stringBuilder = new StringBuilder();
        if (gapMinutes <= 0) {//代表当天已经过去了
            gapMinutes = 1440 + gapMinutes;//剩余分钟 1440-已过去的分钟
            //剩余小时
            int hour_new = gapMinutes / 60;

            daynumber = daynumber - 1;
            if (daynumber != 0) {
                stringBuilder.append(daynumber).append("天");
            }

            Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(hour_new).append("小时").append(gapMinutes % 60).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {
            if (gapMinutes > 60) {
                //剩余小时
                int hour_new = gapMinutes / 60;
                gapMinutes = gapMinutes % 60;
                if (daynumber == 0) {
                    stringBuilder.append(hour_new).append("小时").append(gapMinutes).append("分钟后开始响铃");
                } else {
                    stringBuilder.append(daynumber).append("天");
                    stringBuilder.append(hour_new).append("小时").append(gapMinutes).append("分钟后开始响铃");
                }

                Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                if (daynumber == 0) {
                    stringBuilder.append(gapMinutes).append("分钟后开始响铃");
                } else {
                    stringBuilder.append(daynumber).append("天").append(gapMinutes).append("分钟后开始响铃");
                }
                Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

    }

    //如果设置时间，比星期当天晚执行
    public void showWeeksMway(AlarmClockBean alarmClockBean) {
        // For an alarm on today's weekday only. If the clock time has passed, the next ring is a
        // week away, so a fixed 6天 is shown with the hours and minutes left across midnight. Now
        // 10:00 with the alarm at 09:00 gives 1380 minutes, shown as 6天23小时0分钟. A gap of 0, the
        // current minute, also counts as passed.
        int hour = alarmClockBean.getHour();
        int minute = alarmClockBean.getMinute();
        String sysHMs = getHMS(System.currentTimeMillis());
        String alarmHMs = hour + ":" + minute;
        int gapMinutes = getGapMinutes(sysHMs, alarmHMs);
        //当天剩余时间
        StringBuilder stringBuilder = new StringBuilder();
        if (gapMinutes <= 0) {//代表当天已经过去了
            gapMinutes = 1440 + gapMinutes;//剩余分钟 1440-已过去的分钟
            //剩余小时
            int hour_new = gapMinutes / 60;

            Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(6).append("天").append(hour_new).append("小时").append(gapMinutes % 60).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {
            if (gapMinutes > 60) {
                //剩余小时
                int hour_new = gapMinutes / 60;
                gapMinutes = gapMinutes % 60;

                Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(hour_new).append("小时").append(gapMinutes).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                //表示当前闹钟未到时间可以在今天进行时间，时间未过
                stringBuilder.append(gapMinutes).append("分钟后开始响铃");
                Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

    }

    //一天循环
    public void showMway(AlarmClockBean alarmClockBean) {
        // For daily and one-time alarms, which ring within 24 hours, so no day part is shown. A
        // passed or equal time wraps to tomorrow: a gap of 0 gives 1440, shown as 24小时0分钟. A gap
        // of 75 gives 1小时15分钟.
        int hour = alarmClockBean.getHour();
        int minute = alarmClockBean.getMinute();
        String sysHMs = getHMS(System.currentTimeMillis());
        String alarmHMs = hour + ":" + minute;
        int gapMinutes = getGapMinutes(sysHMs, alarmHMs);
        //当天剩余时间
        StringBuilder stringBuilder = new StringBuilder();
        if (gapMinutes <= 0) {//代表当天已经过去了
            gapMinutes = 1440 + gapMinutes;//剩余分钟 1440-已过去的分钟
            //剩余小时
            int hour_new = gapMinutes / 60;

            Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(hour_new).append("小时").append(gapMinutes % 60).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {
            if (gapMinutes > 60) {
                //剩余小时
                int hour_new = gapMinutes / 60;
                gapMinutes = gapMinutes % 60;

                Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(hour_new).append("小时").append(gapMinutes).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                //表示当前闹钟未到时间可以在今天进行时间，时间未过
                stringBuilder.append(gapMinutes).append("分钟后开始响铃");
                Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    private static int getGapMinutes(String startDate, String endDate) {
        // Both times are parsed with the same HH:mm pattern, so they fall on the same day and the
        // difference is only the clock gap, from -1439 to 1439 minutes. The alarm side is built as
        // hour + ":" + minute, such as "7:5", which the numeric fields still read as 07:05. A
        // parse failure is swallowed and leaves the unparsed side at 0.
        long start = 0;
        long end = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            start = format.parse(startDate).getTime();
            end = format.parse(endDate).getTime();
        } catch (Exception e) {
        }
        return (int) ((end - start) / (1000 * 60));
    }

    public void showTimeToast(AlarmClockBean alarmClockBean, int daynumber, int gapMinutes) {
        // Builds the text from a day count and today's clock gap. With the time still ahead, the
        // days are shown as given and left out when 0: daynumber 0 and gapMinutes 125 give
        // 2小时5分钟后开始响铃. Hours appear only from 60 minutes up, and minutes are always shown, so a
        // gap of 60 gives 1小时0分钟.
        StringBuilder stringBuilder = new StringBuilder();
        // If the time has already passed today, the remaining minutes wrap past midnight and one
        // fewer whole day is shown. For example, a gap of 2 days with gapMinutes of -90 gives 1350
        // minutes, shown as "1天22小时30分钟后开始响铃".
        if (gapMinutes < 0 && daynumber > 0) {
            //表示当前时间已过闹钟，明天开始
            gapMinutes = 1440 + gapMinutes;
            // A one-day gap that wraps past midnight is less than a day away, so no day part is
            // shown.
            if (daynumber != 1) {
                stringBuilder.append(daynumber - 1).append("天");
            }
        } else {
            if (daynumber != 0) {
                stringBuilder.append(daynumber).append("天");
            }
        }
        if (gapMinutes >= 60) {
            int hour_new = gapMinutes / 60;
            stringBuilder.append(hour_new).append("小时");
        }
        Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(gapMinutes % 60).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    //星期大于本周
    public void showWeeksThanEndDays(AlarmClockBean alarmClockBean, int daynumber) {
        // When the clock time has passed, daynumber is reduced by one and always shown, so
        // daynumber 1 gives 0天 before the hours. When the time is ahead, a gap over 60 minutes
        // shows days, hours and minutes, while 60 or fewer shows minutes only, with no day count.
        int hour = alarmClockBean.getHour();
        int minute = alarmClockBean.getMinute();
        //系统的分钟时间
        String sysTime;
        StringBuilder stringBuilder = new StringBuilder();
        sysTime = getHMS(System.currentTimeMillis());
        String settime = hour + ":" + minute;
        int gapMinutes = getGapMinutes(sysTime, settime);
        if (gapMinutes <= 0) {
            //表示当前时间已过闹钟，明天开始
            gapMinutes = 1440 + gapMinutes;
            daynumber = daynumber - 1;
            Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(daynumber).append("天").append(gapMinutes / 60).append("小时").append(gapMinutes % 60).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            if (gapMinutes > 60) {
                Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(daynumber).append("天").append(gapMinutes / 60).append("小时").append(gapMinutes % 60).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(gapMinutes).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    //星期大于 当前星期
    public void showWeeksThanMway(AlarmClockBean alarmClockBean, int daynumber) {
        // Counts down to a weekday later this week, daynumber days away. With the time still ahead
        // the day count is always shown, and hours are split out from 61 minutes up: daynumber 2
        // and gapMinutes 90 give 2天1小时30分钟.
        int hour = alarmClockBean.getHour();
        int minute = alarmClockBean.getMinute();
        //系统的分钟时间
        String sysTime;
        StringBuilder stringBuilder = new StringBuilder();
        sysTime = getHMS(System.currentTimeMillis());
        String settime = hour + ":" + minute;
        int gapMinutes = getGapMinutes(sysTime, settime);
        if (gapMinutes <= 0) {
            //表示当前时间已过闹钟，明天开始
            gapMinutes = 1440 + gapMinutes;
            // When the time has passed, one day fewer is shown, and none when that leaves 0.
            if (daynumber > 1) stringBuilder.append(daynumber - 1).append("天");
            Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(gapMinutes / 60).append("小时").append(gapMinutes % 60).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            if (gapMinutes > 60) {
                int hour_new = gapMinutes / 60;
                Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(daynumber).append("天").append(hour_new).append("小时").append(gapMinutes % 60).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else{
                Toast toast = Toast.makeText(NewAlarmSetActivity.this, stringBuilder.append(daynumber).append("天").append(gapMinutes).append("分钟后开始响铃").toString(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }
    }

    public static String getHMS(long ms) {
        // Formats the moment as 24-hour HH:mm in the device's default zone, the same pattern
        // getGapMinutes parses; only the hour and minute are kept.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 获取今天周几
     */
    public String getMway() {

        Calendar calendar = Calendar.getInstance();
        // The weekday is read in the device zone, the one getHMS uses. DAY_OF_WEEK maps
        // Sunday 1 to 7 and Monday 2 to 1, so the result runs from Monday 1 to Sunday 7. The
        // default case cannot be reached, since DAY_OF_WEEK is always 1 to 7.
        calendar.setTimeZone(TimeZone.getDefault());

        String weekday = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        switch (weekday) {
            case "1":
                weekday = "7";
                break;
            case "2":
                weekday = "1";
                break;
            case "3":
                weekday = "2";
                break;
            case "4":
                weekday = "3";
                break;
            case "5":
                weekday = "4";
                break;
            case "6":
                weekday = "5";
                break;
            case "7":
                weekday = "6";
                break;
            default:
                weekday = "1";
                break;
        }
        // Returned as text; callers turn it back into a number with Integer.valueOf.
        return weekday;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()) {
            case R.id.vibrate_btn:
                // While the ring label shows the no-ring text, the vibrate switch is forced back
                // on and the bean's vibrate value is left as it was. The nested setChecked(true)
                // calls this method again, but on that pass the state no longer changes, so it
                // stops there.
                if (mRingDescribe.getText().toString().trim().equals(getResources().getString(R.string.no_ring))) {
                    vibrateBtn.setChecked(true);
                    mTvVibrate.setText(getResources().getString(R.string.open));
                } else {
                    if (checked) {
                        // Calls AlarmUtil.vibrate once when vibration is switched on, then records
                        // the choice in the bean and the label.
                        AlarmUtil.vibrate(NewAlarmSetActivity.this);
                        mAlarmClockBean.setVibrate(true);
                        mTvVibrate.setText(getResources().getString(R.string.open));
                    } else {
                        mAlarmClockBean.setVibrate(false);
                        mTvVibrate.setText(getResources().getString(R.string.close));
                    }
                }
                break;
            // Day keys here run 1 for Monday to 7 for Sunday, unlike the weeks tokens. Each branch
            // updates its flag and mMap, then recomputes the repeat text.
            case R.id.tog_btn_monday:
                if (checked) {
                    isMondayChecked = true;
                    mMap.put(1, getString(R.string.one_h));
                    setRepeatDescribe();
                } else {
                    isMondayChecked = false;
                    mMap.remove(1);
                    setRepeatDescribe();
                }
                break;

            case R.id.tog_btn_tuesday:
                if (checked) {
                    isTuesdayChecked = true;
                    mMap.put(2, getString(R.string.two_h));
                    setRepeatDescribe();
                } else {
                    isTuesdayChecked = false;
                    mMap.remove(2);
                    setRepeatDescribe();
                }
                break;

            case R.id.tog_btn_wednesday:
                if (checked) {
                    isWednesdayChecked = true;
                    mMap.put(3, getString(R.string.three_h));
                    setRepeatDescribe();
                } else {
                    isWednesdayChecked = false;
                    mMap.remove(3);
                    setRepeatDescribe();
                }
                break;

            case R.id.tog_btn_thursday:
                if (checked) {
                    isThursdayChecked = true;
                    mMap.put(4, getString(R.string.four_h));
                    setRepeatDescribe();
                } else {
                    isThursdayChecked = false;
                    mMap.remove(4);
                    setRepeatDescribe();
                }
                break;

            case R.id.tog_btn_friday:
                if (checked) {
                    isFridayChecked = true;
                    mMap.put(5, getString(R.string.five_h));
                    setRepeatDescribe();
                } else {
                    isFridayChecked = false;
                    mMap.remove(5);
                    setRepeatDescribe();
                }
                break;

            case R.id.tog_btn_saturday:
                if (checked) {
                    isSaturdayChecked = true;
                    mMap.put(6, getString(R.string.six_h));
                    setRepeatDescribe();
                } else {
                    isSaturdayChecked = false;
                    mMap.remove(6);
                    setRepeatDescribe();
                }
                break;

            case R.id.tog_btn_sunday:
                if (checked) {
                    isSundayChecked = true;
                    mMap.put(7, getString(R.string.day));
                    setRepeatDescribe();
                } else {
                    isSundayChecked = false;
                    mMap.remove(7);
                    setRepeatDescribe();
                }
                break;
        }
    }

    private void setRepeatDescribe() {
        // Four fixed patterns are tried in order: all seven days, Monday to Friday only, Saturday
        // and Sunday only, and no day. Each has its own text and weeks value, and no day means
        // ring once with null weeks. Any other mix falls through to the built list.
        if (isMondayChecked & isTuesdayChecked & isWednesdayChecked & isThursdayChecked
                & isFridayChecked & isSaturdayChecked & isSundayChecked) {
            mRepeatDescribe.setText(getResources().getString(R.string.every_day));
            mAlarmClockBean.setRepeat(getString(R.string.every_day));
            mAlarmClockBean.setWeeks("2,3,4,5,6,7,1");
        } else if (isMondayChecked & isTuesdayChecked & isWednesdayChecked & isThursdayChecked
                & isFridayChecked & !isSaturdayChecked & !isSundayChecked) {
            mRepeatDescribe.setText(getString(R.string.week_day));
            mAlarmClockBean.setRepeat(getString(R.string.week_day));
            mAlarmClockBean.setWeeks("2,3,4,5,6");
        } else if (!isMondayChecked & !isTuesdayChecked & !isWednesdayChecked & !isThursdayChecked
                & !isFridayChecked & isSaturdayChecked & isSundayChecked) {
            mRepeatDescribe.setText(getString(R.string.week_end));
            mAlarmClockBean.setRepeat(getString(R.string.week_end));
            mAlarmClockBean.setWeeks("7,1");
        } else if (!isMondayChecked & !isTuesdayChecked & !isWednesdayChecked & !isThursdayChecked
                & !isFridayChecked & !isSaturdayChecked & !isSundayChecked) {
            // 只响一次
            mRepeatDescribe.setText(getString(R.string.repeat_once));
            mAlarmClockBean.setRepeat(getResources().getString(R.string.repeat_once));
            mAlarmClockBean.setWeeks(null);
        } else {

            // The custom text is the week prefix followed by each label and a separator. setLength
            // then drops exactly one char, so the separator resource must be a single character.
            // Monday and Wednesday give the prefix, the Monday label, one separator and the
            // Wednesday label.
            mRepeatStr.setLength(0);
            mRepeatStr.append(getString(R.string.week));
            for (String str : mMap.values()) {
                mRepeatStr.append(str).append(getResources().getString(R.string.caesura));
            }
            mRepeatStr.setLength(mRepeatStr.length() - 1);
            mRepeatDescribe.setText(mRepeatStr.toString());
            mAlarmClockBean.setRepeat(mRepeatStr.toString());

            // The buffer is reused for the weeks list in Calendar numbering, Monday 2 to Saturday
            // 7 with Sunday 1 last, and a trailing comma is kept: Monday and Wednesday give
            // "2,4,". Putting Sunday last keeps the list ascending once showToast converts it.
            mRepeatStr.setLength(0);
            if (isMondayChecked) {
                mRepeatStr.append("2,");
            }

            if (isTuesdayChecked) {
                mRepeatStr.append("3,");
            }

            if (isWednesdayChecked) {
                mRepeatStr.append("4,");
            }

            if (isThursdayChecked) {
                mRepeatStr.append("5,");
            }

            if (isFridayChecked) {
                mRepeatStr.append("6,");
            }

            if (isSaturdayChecked) {
                mRepeatStr.append("7,");
            }

            if (isSundayChecked) {
                mRepeatStr.append("1,");
            }

            mAlarmClockBean.setWeeks(mRepeatStr.toString());
        }
        // Every change to the repeat days refreshes the countdown, because the next ring time
        // depends on the weeks list.
        displayCountDown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here and leaves the ring unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == REQUEST_RING_SELECT) {
            // The picked ring replaces the name and URL in the bean. The literal 无铃声 forces
            // vibration on; any other ring resets the switch to the bean's own vibrate value.
            // setChecked calls onCheckedChanged only when the state changes.
            String ringName = data.getStringExtra("ring_name");
            String ringUrl = data.getStringExtra("ring_url");
            mRingDescribe.setText(ringName);
            mAlarmClockBean.setRingName(ringName);
            mAlarmClockBean.setRingUrl(ringUrl);
            if (mAlarmClockBean.getRingName().equals("无铃声")) {
                vibrateBtn.setChecked(true);
            } else {
                vibrateBtn.setChecked(mAlarmClockBean.isVibrate());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When there is no ADD_TYPE, leaving without Save, Cancel or Delete (such as with Back)
        // writes the bean back through addAlarmInformation's update path.
        if (TextUtils.isEmpty(mAdd_type) && !isClosed) {
            addAlarmInformation();
        }
        //解绑事件
        OttoAppConfig.getInstance().unregister(this);
    }


    // 订阅事件
    @Subscribe
    public void onWallpaperUpdate(WallpaperEvent event) {
        // Delivered by the Otto bus while this screen is registered; reapplies the background, and
        // is skipped if the layout root has not been looked up.
        if (mLl_main_set != null) {
            SystemUtil.setBackground(mLl_main_set, this);
        }
    }

    // 倒计时
    private long dispTime;

    private void displayCountDown() {
        try {
            // Splits the time left until dispTime, plus one minute, into whole days, hours and
            // minutes by integer division. For example, 1 h 59 min 30 s left becomes 2 h 0 min 30
            // s, so the hour format shows 2 and 0. The largest non-zero unit picks the format.
            dispTime = AlarmUtil.calculateNextTime(mAlarmClockBean.getHour(), mAlarmClockBean.getMinute(), mAlarmClockBean.getWeeks());
            long leftTime = dispTime - System.currentTimeMillis();
            leftTime += 60 * 1000; // 多加1分钟
            long leftDay = leftTime / (24 * 60 * 60 * 1000);
            long leftHour = (leftTime - leftDay * (24 * 60 * 60 * 1000)) / (3600 * 1000);
            long leftMinute = (leftTime - leftDay * (24 * 60 * 60 * 1000) - leftHour * (3600 * 1000)) / (60 * 1000);
            if (leftDay > 0) {
                countDown = getString(R.string.countdown_day_hour_minute);
                mTimePickerTv.setText(String.format(countDown, leftDay, leftHour, leftMinute));
            } else if (leftHour > 0) {
                countDown = getResources().getString(R.string.countdown_hour_minute);
                mTimePickerTv.setText(String.format(countDown, leftHour, leftMinute));
            } else if (leftMinute != 0) {
                countDown = getString(R.string.countdown_minute);
                mTimePickerTv.setText(String.format(countDown, leftMinute));
            } else {
                countDown = getString(R.string.countdown_day_hour_minute);
                mTimePickerTv.setText(String.format(countDown, 1, 0, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when the pending permission request came from the ring row and false after Save;
     * onRequestPermissionsResult uses it to choose what happens after a grant.
     */
    private boolean isSelectRing;
    // Set once Save, Cancel or Delete has closed the screen, so onDestroy writes nothing more.
    private boolean isClosed;

    /**
     * Save makes no runtime permission request of its own and goes straight to the manufacturer
     * check in isAppSystem.
     */
    private void initPermission() {
        isAppSystem();
    }

    //顶部提示弹窗，3秒后自动关闭
    public void showHeadDialog() {
        // Shows a title-less dialog pinned to the top at full width, dismissed after 3000 ms by a
        // Handler on the calling thread's looper. The isShowing check skips a dialog that was
        // already closed.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_head_context);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 3000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for mRequestCode are handled. An empty grantResults, which the platform
        // gives when the request is interrupted, contains no denial and so goes on as a grant.
        if (mRequestCode == requestCode) {
            boolean hasPermissionDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                // Any denial shows a toast and stops there.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDenied = true;
                }
            }
            if (hasPermissionDenied) {
                Toast.makeText(this, getResources().getString(R.string.reuqest_permission), Toast.LENGTH_SHORT).show();

            } else {
                //授权成功后的操作
                if (isSelectRing) {
                    // After a grant the ring picker opens if the request came from the ring row;
                    // otherwise the save check runs again.
                    Intent intent = new Intent(this, RingSelectActivity.class);
                    intent.putExtra("ring_name", mAlarmClockBean.getRingName() == null ? "" : mAlarmClockBean.getRingName());
                    intent.putExtra("ring_url", mAlarmClockBean.getRingUrl() == null ? "" : mAlarmClockBean.getRingUrl());
                    intent.putExtra("ring_request_type", 0);
                    startActivityForResult(intent, REQUEST_RING_SELECT);
                } else {
                    isAppSystem();
                }
            }
        }
    }

}
