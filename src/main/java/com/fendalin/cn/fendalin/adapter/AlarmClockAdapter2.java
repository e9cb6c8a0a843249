/*
 * Lists alarm clocks with each one's time, repeat text, label, switch state and a countdown to its
 * next ring. While attached to a RecyclerView it runs a one-second timer that rebinds the enabled
 * rows, so convert recomputes their countdowns; detaching stops the timer. Toggling a switch saves
 * the new state to the database, tapping the right area asks to delete the alarm, and tapping the
 * content opens its edit screen.
 */
package com.fendalin.cn.fendalin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.bean.AlarmClockBean;
import com.fendalin.cn.fendalin.db.DBOperateDao;
import com.fendalin.cn.fendalin.ui.NewAlarmSetActivity;
import com.fendalin.cn.fendalin.utils.AlarmUtil;
import com.fendalin.cn.fendalin.utils.DateUtil;
import com.fendalin.cn.fendalin.view.YNDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlarmClockAdapter2 extends BaseQuickAdapter<AlarmClockBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Request code for the edit screen, so the launching activity's result callback can tell this
     * request apart.
     */
    public static final int REQUEST_ALARM_CLOCK_EDIT = 0x67;


    /**
     * Handle to the refresh timer; null when none runs, so attach starts exactly one and detach
     * clears it.
     */
    Disposable mLoop = null;

    public AlarmClockAdapter2() {
        super(R.layout.item_clock, new ArrayList<>());
        setOnItemChildClickListener(this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A repeated attach keeps the live timer instead of starting a duplicate.
        if (mLoop != null) {
            return;
        }
        // Refresh enabled alarms every second so the countdown stays current
        mLoop = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        List<AlarmClockBean> alarms = getData();
                        for (int i = 0; i < alarms.size(); i++) {
                            if (alarms.get(i).isOnOff()) {
                                notifyItemChanged(i);
                            }
                        }
                    }
                });


    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mLoop != null) {
            if (!mLoop.isDisposed()) {
                mLoop.dispose();
            }
            // Reset to null so a later attach starts a fresh timer.
            mLoop = null;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmClockBean item) {
        // The old listener is removed before setChecked, so binding a recycled row does not fire
        // it and write this item's state to the database.
        helper.setOnCheckedChangeListener(R.id.item_state, null);
        helper.setText(R.id.item_time, String.format("%02d:%02d", item.getHour(), item.getMinute()));
        helper.setText(R.id.item_retry, item.getRepeat());
        helper.setText(R.id.item_remark, item.getTag());
        helper.setChecked(R.id.item_state, item.isOnOff());
        helper.setGone(R.id.item_next_lock_time, item.isOnOff());
        helper.setText(R.id.item_state_msg, item.isOnOff() ? "开" : "关");
        // Milliseconds from now until the next matching hour, minute and weekdays, formatted by
        // DateUtil; the text is visible only while the alarm is on.
        helper.setText(R.id.item_next_lock_time, DateUtil.sToS(AlarmUtil.calculateNextTime(item.getHour(), item.getMinute(), item.getWeeks()) - System.currentTimeMillis()));
        helper.addOnClickListener(R.id.item_clock_right);
        helper.addOnClickListener(R.id.item_clock_content);
        helper.setOnCheckedChangeListener(R.id.item_state, (buttonView, isChecked) -> {
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView == null) {
                return;
            }
            // Changes fired during layout are ignored; only toggles outside layout update the bean
            // and its stored row.
            if (!recyclerView.isComputingLayout()) {
                item.setOnOff(isChecked);
                DBOperateDao.getInstance(Utils.getApp()).updateAlarmData(item);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Both the dialog and the edit screen need a live activity, so the click is dropped when
        // there is none.
        Activity topAct = ActivityUtils.getTopActivity();
        if (topAct == null) {
            return;
        }
        AlarmClockBean item = ((AlarmClockAdapter2) adapter).getItem(position);
        if (view.getId() == R.id.item_clock_right) {
            YNDialog dialog = new YNDialog(topAct, "删除闹钟", new YNDialog.OnDefClick() {
                @Override
                public void onY() {
                    // Runs only when the dialog's confirm action is chosen, deleting the row by
                    // the alarm's id.
                    DBOperateDao.getInstance(mContext).deleteAlarmData(item.getId());
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.item_clock_content) {
            Intent intent = new Intent(topAct, NewAlarmSetActivity.class);
            intent.putExtra("alarm_id", item.getId());
            topAct.startActivityForResult(intent, REQUEST_ALARM_CLOCK_EDIT);
        }
    }

}
