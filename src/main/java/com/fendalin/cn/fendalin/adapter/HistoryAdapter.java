/*
 * Fills history rows from stored ring records through BaseQuickAdapter. For each record, convert
 * formats the epoch-millisecond ring time as date and minute, sets the tag, and pads the alarm's
 * hour and minute to two digits.
 */
package com.fendalin.cn.fendalin.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.bean.AlarmClockHistoryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One row per ring: when it rang, the alarm's tag and the alarm's time. The header holds
 * header_clock_day, which HistoryActivity fills.
 */
public class HistoryAdapter extends BaseQuickAdapter<AlarmClockHistoryBean, BaseViewHolder> {

    /**
     * SimpleDateFormat is not thread-safe, and this one instance is reused for every row; it uses
     * the default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public HistoryAdapter(Context context) {
        super(R.layout.item_history, new ArrayList<>());
        addHeaderView(View.inflate(context, R.layout.header_history, null));
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmClockHistoryBean item) {
        helper.setText(R.id.history_time, dateFormat.format(new Date(item.getTime())));
        helper.setText(R.id.history_tag, item.getTag());
        // For example, hour 7 and minute 5 show as 07:05.
        helper.setText(R.id.history_clock, String.format("%02d:%02d", item.getHour(), item.getMinute()));
    }
}
