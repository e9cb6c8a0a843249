/*
 * loadData gathers three counts: days since the first saved time, the number of alarms in the
 * SQLite table, and the number of ObjectBox ring records. It turns each enum entry into a bean
 * whose value is its source count, capped at the target. The first time an entry completes, its
 * time is stamped in preferences, and the list then goes to AchievementAdapter.
 */
package com.fendalin.cn.fendalin.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.adapter.AchievementAdapter;
import com.fendalin.cn.fendalin.app.MyApplication;
import com.fendalin.cn.fendalin.bean.AchievementBean;
import com.fendalin.cn.fendalin.bean.AchievementEnum;
import com.fendalin.cn.fendalin.bean.AlarmClockHistoryBean;
import com.fendalin.cn.fendalin.db.DBOperateDao;
import com.fendalin.cn.fendalin.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the achievements, measured from the app's own data each time the screen opens.
 */
public class AchievementActivity extends AppCompatActivity {

    private AchievementAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);
        findViewById(R.id.action_back).setOnClickListener(v -> finish());
        RecyclerView achievement_list = findViewById(R.id.achievement_list);
        mAdapter = new AchievementAdapter(this);
        achievement_list.setAdapter(mAdapter);
        mAdapter.setNewData(loadData());
    }

    private List<AchievementBean> loadData() {
        long now = System.currentTimeMillis();
        // Days of use count the first day as day 1, as the history header does.
        long first = (Long) SPUtil.get(this, "first_save_time", now);
        // Integer division rounds down: a first save 36 hours ago gives 1 + 1 = day 2. A missing
        // first_save_time defaults to now and gives day 1.
        int days = (int) ((now - first) / 1000 / 60 / 60 / 24) + 1;
        int alarms = DBOperateDao.getInstance(this).queryAllAlarmData().size();
        // Counts every ring record, including those of alarms deleted since.
        int rings = (int) MyApplication.getBoxStore().boxFor(AlarmClockHistoryBean.class).count();
        // Indexed by AchievementEnum.getSource().
        int[] values = {days, alarms, rings};
        List<AchievementBean> list = new ArrayList<>();
        for (AchievementEnum achievement : AchievementEnum.values()) {
            // Capping keeps progress from passing the target: 12 rings against RING_10 shows 10.
            AchievementBean bean = new AchievementBean(achievement,
                    Math.min(values[achievement.getSource()], achievement.getMaxAch()));
            // The completion time is stored once, under the key AchievementAdapter reads.
            String key = achievement.getClass().getName() + achievement.name() + "time";
            // The stamp is never cleared here, so an achievement that falls back below its target,
            // such as ALARM_3 after alarms are deleted, keeps its old time.
            if (bean.getNowAch() >= achievement.getMaxAch() && (Long) SPUtil.get(this, key, 0L) == 0) {
                SPUtil.put(this, key, now);
            }
            list.add(bean);
        }
        return list;
    }
}
