/*
 * Shows the alarm list and the top-bar buttons of the main tab. onViewCreated first finds the
 * views, then registers with Otto, wires the click listeners and the AlarmClockAdapter2, and only
 * then loads the alarms, because initDB fills the adapter that initListener creates. On the first
 * run, judged by the "isclockfirst" counter that the activity also writes, a default weekday 7:30
 * alarm is inserted before the list is read. Afterwards the list reloads on every Guava-bus string
 * event reporting an update, delete or insert, and Otto wallpaper events replace the root
 * background.
 */
package com.fendalin.cn.fendalin.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.google.common.eventbus.Subscribe;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.adapter.AlarmClockAdapter2;
import com.fendalin.cn.fendalin.bean.AlarmClockBean;
import com.fendalin.cn.fendalin.bean.WallpaperEvent;
import com.fendalin.cn.fendalin.db.DBOperateDao;
import com.fendalin.cn.fendalin.view.NewAlertRemindDialog;
import com.fendalin.cn.fendalin.utils.OttoAppConfig;
import com.fendalin.cn.fendalin.utils.SPUtil;
import com.fendalin.cn.fendalin.utils.SystemUtil;
import com.fendalin.cn.fendalin.view.CustomRotateAnim;
import com.fendalin.cn.fendalin.view.CustomRotateAnim1;
import com.zhl.userguideview.UserGuideView;

import java.util.List;

public class MainFragment extends Fragment {

    private RecyclerView          main_list;
    private RelativeLayout        ll_main;
    private Drawable              mBlurDrawable;
    private View                  add_clock;
    private UserGuideView         guideView;
    private ImageView             play_game;
    private RelativeLayout        hint_img;
    private View                  view_new_setting;
    /**
     * Stored "isClickHint" flag; once the hint image has been tapped, later view creations show
     * view_new_setting.
     */
    private boolean isClickHintImg;
    private ImageView             helper_btn;
    private ImageView setting_btn;
    private TextView              action_title;
    private View                  tipTextView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because every later step reads the views found here.
        initView(view);
        OttoAppConfig.getInstance().register(this);
        initListener();
        initDB();
        initData();
        // Registers onEvent for database change strings and is undone in onDestroyView, while the
        // Otto registration above lasts until onDestroy.
        DBOperateDao.Event.register(this);

    }




    private void initDB() {
        // The list is read after initClock may insert the default alarm.
        initClock();
        List<AlarmClockBean> alarmClockBeans = DBOperateDao.getInstance(getActivity()).queryAllAlarmData();
        if (main_list != null && main_list.getAdapter() != null) {
            ((AlarmClockAdapter2) main_list.getAdapter()).setNewData(alarmClockBeans);
        }
    }

    public void initView(View view) {
        main_list = view.findViewById(R.id.main_list);
        ll_main = view.findViewById(R.id.ll_main);
        hint_img = view.findViewById(R.id.hint_img);
        view_new_setting =  view.findViewById(R.id.view_new_setting);
        add_clock = view.findViewById(R.id.add_clock);
        setting_btn =  view.findViewById(R.id.setting_btn);
        helper_btn = view.findViewById(R.id.helper_btn);
        guideView = view.findViewById(R.id.guideView);
        play_game =  view.findViewById(R.id.play_game);
        action_title =  view.findViewById(R.id.action_title);
        // The title shows the installed app's name, not a fixed string.
        action_title.setText(AppUtils.getAppName());
    }

    public void initData() {
        showAnimation();
        // Defaults to false, so the settings view stays hidden until the hint has been tapped
        // once.
        isClickHintImg =  (Boolean) SPUtil.get(getActivity(), "isClickHint", false);
        if (isClickHintImg) {
            view_new_setting.setVisibility(View.VISIBLE);
        }
    }

    public void initListener() {
        add_clock.setOnClickListener(onAddClockClickListener);
        // Opens PermissionActivity and stores the hint flag; view_new_setting becomes visible only
        // the next time initData runs.
        hint_img.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PermissionActivity.class);
            startActivity(intent);
            SPUtil.put(getActivity(), "isClickHint", true);
        });
        AlarmClockAdapter2 adapter = new AlarmClockAdapter2();
        main_list.setAdapter(adapter);
        // With the item animator off, each setNewData call replaces the rows without change
        // animations.
        main_list.setItemAnimator(null);
        adapter.bindToRecyclerView(main_list);
        setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });

        helper_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewAlertRemindDialog customDialog = new NewAlertRemindDialog(getActivity());
                customDialog.show();
            }
        });

        play_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GameH5Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Stops the add button's rotation and then opens NewAlarmSetActivity in add mode with the
     * default request type.
     */
    private View.OnClickListener onAddClockClickListener = view -> {
        add_clock.clearAnimation();
        Intent intent = new Intent(getActivity(), NewAlarmSetActivity.class);
        intent.putExtra("ADD_TYPE", "request_alarm_default");
        intent.putExtra("clockType", "add");
        startActivity(intent);
    };

    private void showAnimation() {
        CustomRotateAnim customRotateAnim = CustomRotateAnim.getCustomRotateAnim();
        // One turn every 1100 ms. The rotation runs until clearAnimation is called.
        customRotateAnim.setDuration(1100);
        customRotateAnim.setRepeatCount(Animation.INFINITE);
        customRotateAnim.setInterpolator(new LinearInterpolator());
        add_clock.startAnimation(customRotateAnim);
    }
    /**
     * 动画
     */
    public void showAnimation1() {
        CustomRotateAnim1 customRotateAnim = CustomRotateAnim1.getCustomRotateAnim();
        customRotateAnim.setDuration(1100);
        customRotateAnim.setRepeatCount(Animation.INFINITE);
        customRotateAnim.setInterpolator(new LinearInterpolator());
        play_game.startAnimation(customRotateAnim);
    }


    /**
     * Guava-bus subscriber: only "update", "delete" and "insert" trigger a full re-read of all
     * alarms into the adapter, and any other string is ignored.
     */
    @Subscribe
    public void onEvent(String message) {
        if ("update".equals(message) || "delete".equals(message) || "insert".equals(message)) {
            List<AlarmClockBean> alarmClockBeans = DBOperateDao.getInstance(getActivity()).queryAllAlarmData();
            if (main_list != null && main_list.getAdapter() != null) {
                ((AlarmClockAdapter2) main_list.getAdapter()).setNewData(alarmClockBeans);
            }
        }
    }

    /**
     * 第一次在数据库插入数据
     */
    private synchronized void initClock(){
        int times = (int) SPUtil.get(getActivity(), "isclockfirst", 1);
        Log.e("查询的数据", "times=" + times);
        if (times == 1) {
            SPUtil.put(getActivity(), "isclockfirst", 2);
            insertClock();
        }
    }


    /**
     * Default alarm: 7:30 on weeks "2,3,4,5,6", switched on, with vibration and the default ring.
     */
    private void insertClock() {
        AlarmClockBean clock = new AlarmClockBean();
        clock.setTag(getResources().getString(R.string.moring));
        clock.setMinute(30);
        clock.setHour(7);
        clock.setWeeks("2,3,4,5,6");
        clock.setRepeat(getResources().getString(R.string.one_five));
        clock.setOnOff(true);
        clock.setRingName(getResources().getString(R.string.default_ring));
        clock.setRingUrl("default_ring_url");
        clock.setVibrate(true);
        DBOperateDao.getInstance(getActivity()).addAlarmData(clock);
        Log.e("查询的数据", "插入完成");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        DBOperateDao.Event.unregister(this);

    }

    @com.squareup.otto.Subscribe
    public void onWallpaperUpdate(WallpaperEvent wallpaperEvent) {
        if (ll_main != null) {
            // The blurred wallpaper is set with alpha 0, so the drawable itself stays fully
            // transparent.
            mBlurDrawable = SystemUtil.getWallPaperBlurDrawable(getActivity());
            mBlurDrawable.setAlpha(0);
            ll_main.setBackgroundDrawable(mBlurDrawable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the Otto registration in onViewCreated.
        OttoAppConfig.getInstance().unregister(this);
    }
}
