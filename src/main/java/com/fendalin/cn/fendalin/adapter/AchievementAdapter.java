/*
 * Shows a list of achievements under a header that summarises them. Each list passed to setNewData
 * is counted for completed entries (current count at or above the maximum), and those counts fill
 * the header's user name, completed and remaining totals, percent, exceed figure and progress bar.
 * convert binds each row from its bean, switching between completed and uncompleted views and
 * showing a completion date read from stored preferences.
 */
package com.fendalin.cn.fendalin.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.app.MyApplication;
import com.fendalin.cn.fendalin.bean.AchievementBean;
import com.fendalin.cn.fendalin.utils.SPUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AchievementAdapter extends BaseQuickAdapter<AchievementBean, BaseViewHolder> {

    /**
     * Formats completion timestamps as calendar days for every row bound in convert.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    Context mContext;

    /**
     * The header is inflated once here and kept; setNewData only rewrites its views through
     * findViewById.
     */
    public AchievementAdapter(Context context) {
        super(R.layout.item_achievement, new ArrayList<>());
        View view = View.inflate(context, R.layout.header_achievement, null);
        addHeaderView(view);
        this.mContext = context;
    }

    @Override
    public void setNewData(List<AchievementBean> data) {
        // The list must be non-null because it is handed to the base adapter and then iterated to
        // count completions.
        super.setNewData(data);
        int completeCount = 0;
        for (AchievementBean achievementBean : data) {
            if (achievementBean.getNowAch() >= achievementBean.getBean().getMaxAch()) {
                completeCount++;
            }
        }

        // Completed share as a whole percent, rounded down: 9 of 10 gives 90, 1 of 3 gives 33, and
        // an empty list gives 0.
        int percent = data.isEmpty() ? 0 : new BigDecimal(completeCount).divide(new BigDecimal(data.size()), 2, RoundingMode.DOWN).multiply(new BigDecimal(100)).intValue();
        // Percentage of users this progress is shown to exceed
        int exceed = 0;
        // Maps the percent to a fixed figure by band: 85 falls in the 80 band and gives 80, and
        // anything under 10 keeps 0.
        if (percent == 100) {
            exceed = 99;
        } else if (percent >= 90) {
            exceed = 91;
        } else if (percent >= 80) {
            exceed = 80;
        } else if (percent >= 70) {
            exceed = 72;
        } else if (percent >= 60) {
            exceed = 60;
        } else if (percent >= 50) {
            exceed = 53;
        } else if (percent >= 40) {
            exceed = 45;
        } else if (percent >= 30) {
            exceed = 40;
        } else if (percent >= 20) {
            exceed = 37;
        } else if (percent >= 10) {
            exceed = 33;
        }
        ((TextView) getHeaderLayout().findViewById(R.id.user_name)).setText((String) SPUtil.get(mContext, "userName", "用户" + Build.DEVICE));

        ((TextView) getHeaderLayout().findViewById(R.id.ach_complete)).setText(HtmlCompat.fromHtml(String.format(mContext.getString(R.string.ach_complete), completeCount), HtmlCompat.FROM_HTML_MODE_LEGACY));
        ((TextView) getHeaderLayout().findViewById(R.id.ach_un_complete)).setText(HtmlCompat.fromHtml(String.format(mContext.getString(R.string.ach_un_complete), data.size() - completeCount), HtmlCompat.FROM_HTML_MODE_LEGACY));

        ((TextView) getHeaderLayout().findViewById(R.id.ach_pro)).setText(HtmlCompat.fromHtml(String.format(mContext.getString(R.string.ach_pro), percent), HtmlCompat.FROM_HTML_MODE_LEGACY));
        ((TextView) getHeaderLayout().findViewById(R.id.ach_exceed)).setText(HtmlCompat.fromHtml(String.format(mContext.getString(R.string.ach_exceed), exceed), HtmlCompat.FROM_HTML_MODE_LEGACY));

        // The bar maximum is the item count and its progress is the completed count, so 3 of 4
        // fills three quarters; an empty list sets both to 0.
        ProgressBar progressBar=getHeaderLayout().findViewById(R.id.ach_pro_bar);
        progressBar.setMax(data.size());
        progressBar.setProgress(completeCount);
    }

    @Override
    protected void convert(BaseViewHolder helper, AchievementBean item) {
        helper.setImageResource(R.id.imageView, item.getBean().getIcon());
        helper.setText(R.id.textView, item.getBean().getName());
        helper.setText(R.id.textView2, item.getBean().getMsg());
        helper.setText(R.id.textView3, String.format("%d/%d", item.getNowAch(), item.getBean().getMaxAch()));

        // setGone shows a view when its flag is true, so exactly one of the two markers is
        // visible, and the date appears only for completed items.
        helper.setGone(R.id.un_complete, item.getNowAch() < item.getBean().getMaxAch());
        helper.setGone(R.id.complete, item.getNowAch() >= item.getBean().getMaxAch());
        helper.setGone(R.id.time, item.getNowAch() >= item.getBean().getMaxAch());

        // Stored under the enum's class name, its constant name and "time"; 0 is read when nothing
        // was saved.
        long time = (Long) SPUtil.get(MyApplication.getAppContext(),
                item.getBean().getClass().getName() + item.getBean().name() + "time", 0L);
        helper.setText(R.id.time, dateFormat.format(new Date(time)));
    }
}
