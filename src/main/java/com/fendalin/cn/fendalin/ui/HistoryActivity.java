/*
 * Lists stored alarm-clock history records from ObjectBox, newest first. A header shows how many
 * days have passed since the first save, and a button clears every record. The onCreate order
 * matters: the box and views must exist before setList builds the adapter, and loadData needs
 * both. Clearing asks for confirmation, removes all records and then reloads the now-empty list.
 */
package com.fendalin.cn.fendalin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.adapter.HistoryAdapter;
import com.fendalin.cn.fendalin.app.MyApplication;
import com.fendalin.cn.fendalin.bean.AlarmClockHistoryBean;
import com.fendalin.cn.fendalin.bean.AlarmClockHistoryBean_;
import com.fendalin.cn.fendalin.utils.SPUtil;
import com.fendalin.cn.fendalin.view.YNDialog;

import io.objectbox.Box;

import java.util.List;

public class HistoryActivity extends AppCompatActivity {
    Box<AlarmClockHistoryBean> alarmClockHistoryBeanBox = null;
    HistoryAdapter mAdapter = null;
    View action_clean;
    View action_back;
    RecyclerView history_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initDb();
        findView();
        initClick();
        setList();
        loadData();

    }

    private void initClick() {
        action_back.setOnClickListener(v -> {
            onBackPressed();
        });
        action_clean.setOnClickListener(v -> {
            // With no records there is nothing to clear, so a short toast is shown instead of the
            // confirmation dialog.
            if (mAdapter.getData().isEmpty()) {
                Toast.makeText(this, "数据为空", Toast.LENGTH_SHORT).show();
                return;
            }
            YNDialog ynDialog = new YNDialog(this, new YNDialog.OnDefClick() {
                @Override
                public void onY() {
                    // Records are removed before the reload, so loadData's query returns an empty
                    // list and the screen empties.
                    alarmClockHistoryBeanBox.removeAll();
                    loadData();
                }
            });
            ynDialog.setMsg("确定要清空所有历史记录吗?");
            ynDialog.setTitle("清空确认");
            ynDialog.show();
        });
    }

    /**
     * Sorts by the time property in descending order, newest first, and replaces the adapter's
     * whole data set with the result.
     */
    final void loadData() {
        List<AlarmClockHistoryBean> all = alarmClockHistoryBeanBox
                .query()
                .orderDesc(AlarmClockHistoryBean_.time)
                .build().find();
        mAdapter.setNewData(all);
    }

    private void initDb() {
        alarmClockHistoryBeanBox = MyApplication.getBoxStore().boxFor(AlarmClockHistoryBean.class);
    }

    private void setList() {
        mAdapter = new HistoryAdapter(this);
        history_list.setAdapter(mAdapter);
        // If first_save_time was never stored, the current time is used instead, so the elapsed
        // time and day count are 0.
        Long timeSave = (Long) SPUtil.get(this, "first_save_time", System.currentTimeMillis());
        long time = (System.currentTimeMillis() - timeSave);
        // Integer division truncates to whole days, and the header adds 1, so the first day shows
        // as day 1. For example, 36 hours is 129,600,000 ms, which gives 1 day and a shown value
        // of 2.
        long days = time / 1000 / 60/60/24;
        // The day text comes from the adapter's header layout, so this must run after the adapter
        // is created.
        TextView dayText = mAdapter.getHeaderLayout().findViewById(R.id.header_clock_day);
        dayText.setText(HtmlCompat.fromHtml(String.format(getString(R.string.history_clock_day),days+1),HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    private void findView() {
        action_back = findViewById(R.id.action_back);
        action_clean = findViewById(R.id.action_clean);
        history_list = findViewById(R.id.history_list);
    }
}
