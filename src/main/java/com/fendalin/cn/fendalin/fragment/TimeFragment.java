package com.fendalin.cn.fendalin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.adapter.NewNumericWheelAdapter;
import com.fendalin.cn.fendalin.ui.NewReTimeLoopActivity;
import com.shenmi.retimer.bean.ReTimeBean;
import com.xuexiang.xui.widget.picker.widget.WheelView;

/**
 * The re-timer tab: hours, minutes and seconds wheels; start opens the countdown screen with a
 * new running ReTimeBean.
 */
public class TimeFragment extends Fragment {

    private WheelView mHourWheel, mMinuteWheel, mSecondWheel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retimer, container, false);
        mHourWheel = view.findViewById(R.id.wheel_hour);
        mMinuteWheel = view.findViewById(R.id.wheel_minute);
        mSecondWheel = view.findViewById(R.id.wheel_second);
        mHourWheel.setAdapter(new NewNumericWheelAdapter(0, 23, ""));
        mMinuteWheel.setAdapter(new NewNumericWheelAdapter(0, 59, ""));
        mSecondWheel.setAdapter(new NewNumericWheelAdapter(0, 59, ""));
        view.findViewById(R.id.retimer_go).setOnClickListener(v -> start());
        return view;
    }

    private void start() {
        // The wheels start at 0, so each item index is its value.
        long duration = mHourWheel.getCurrentItem() * 3600L + mMinuteWheel.getCurrentItem() * 60L
                + mSecondWheel.getCurrentItem();
        if (duration == 0) {
            Toast.makeText(getActivity(), R.string.retimer_set_time, Toast.LENGTH_SHORT).show();
            return;
        }
        // nowLoopTime and cacheTime stay 0: the countdown screen opens its first span itself.
        ReTimeBean bean = new ReTimeBean();
        bean.setDuration(duration);
        bean.setRun(true);
        Intent intent = new Intent(getActivity(), NewReTimeLoopActivity.class);
        intent.putExtra("bean", bean);
        startActivity(intent);
    }
}
