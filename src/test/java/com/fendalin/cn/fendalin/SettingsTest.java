/*
 * Robolectric tests of the settings screen and the screens it opens: each row's target, the
 * customer-service dialog copying a number, the ring history list, the achievement header,
 * persisted switches, feedback validation, the privacy page, the battery-optimisation request and
 * the wallpaper broadcast. State carries between steps through the ObjectBox history box and the
 * "first_save_time" preference set with SPUtil. click() idles the main looper after each click so
 * posted work has run before the asserts. ring() stores a history row at 7:30 with a chosen time
 * and tag.
 */
package com.fendalin.cn.fendalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendalin.cn.fendalin.adapter.AchievementAdapter;
import com.fendalin.cn.fendalin.app.MyApplication;
import com.fendalin.cn.fendalin.bean.AchievementBean;
import com.fendalin.cn.fendalin.bean.AchievementEnum;
import com.fendalin.cn.fendalin.bean.AlarmClockHistoryBean;
import com.fendalin.cn.fendalin.ui.AchievementActivity;
import com.fendalin.cn.fendalin.ui.FAQActivity;
import com.fendalin.cn.fendalin.ui.HistoryActivity;
import com.fendalin.cn.fendalin.ui.IndividuationActivity;
import com.fendalin.cn.fendalin.ui.PermissionActivity;
import com.fendalin.cn.fendalin.ui.SettingActivity;
import com.fendalin.cn.fendalin.ui.StyleWebViewActivity;
import com.fendalin.cn.fendalin.ui.SuggestionActivity;
import com.fendalin.cn.fendalin.utils.SPUtil;
import com.fendalin.cn.fendalin.view.AdvisoryKfDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * One day in milliseconds: 24 · 60 · 60 · 1000 = 86 400 000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Idling after the click lets handlers, dialogs and started intents settle before the caller
     * checks them.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Box<AlarmClockHistoryBean> history() {
        return MyApplication.getBoxStore().boxFor(AlarmClockHistoryBean.class);
    }

    /**
     * Hour and minute are fixed at 7:30, which is why the history row shows "07:30".
     */
    private static void ring(long time, String tag) {
        AlarmClockHistoryBean bean = new AlarmClockHistoryBean();
        bean.setTime(time);
        bean.setTag(tag);
        bean.setHour(7);
        bean.setMinute(30);
        history().put(bean);
    }

    @Test
    public void eachRowOpensItsScreenAndServiceCopiesTheNumber() {
        SettingActivity setting = Harness.launch(SettingActivity.class);
        // Parallel arrays: rows[i] must open screens[i]. User agreement and privacy both open the
        // web screen.
        int[] rows = {R.id.setting_history, R.id.setting_achievement, R.id.setting_faq, R.id.setting_individuation,
                R.id.setting_suggestion, R.id.setting_user_agreement, R.id.setting_privacy, R.id.setting_permission};
        Class<?>[] screens = {HistoryActivity.class, AchievementActivity.class, FAQActivity.class,
                IndividuationActivity.class, SuggestionActivity.class, StyleWebViewActivity.class,
                StyleWebViewActivity.class, PermissionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(setting, rows[i]);
            Intent next = Harness.nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Launching each target checks that it does not close itself straight away.
            assertFalse(Harness.launch(next).isFinishing());
        }
        click(setting, R.id.setting_privacy);
        // Privacy passes the key "ysxy"; privacyAgreementLoadsThePrivacyPage checks which page
        // that loads.
        assertEquals("ysxy", Harness.nextStarted().getStringExtra("url"));

        click(setting, R.id.setting_kf);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.fzqq_btn).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The dialog opened from the settings row copies "123456789" and then closes.
        assertEquals("123456789", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());
        new AdvisoryKfDialog(setting, "400-800").showDialog(setting); // copies the number it is given
        // Clicking copy in this second dialog overwrites the clipboard with the number given to
        // the constructor.
        ShadowDialog.getLatestDialog().findViewById(R.id.fzqq_btn).performClick();
        assertEquals("400-800", clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(setting, R.id.action_back);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void historyListsNewestFirstCountsDaysAndClears() {
        long now = System.currentTimeMillis();
        // First use is set 2 days and 1 minute ago (2·86 400 000 + 60 000 ms), which the header
        // counts as day 3.
        SPUtil.put(app, "first_save_time", now - 2 * DAY - 60_000);
        // Rows are inserted out of time order, so the order asserted below comes from sorting by
        // time, not from insertion order.
        ring(now - 2 * DAY, "oldest");
        ring(now - 60_000, "newest");
        ring(now - DAY, "middle");
        HistoryActivity activity = Harness.launch(HistoryActivity.class);
        RecyclerView list = activity.findViewById(R.id.history_list);
        // Laying out the list gives it a size, so it binds its children. The 4 children are a
        // header plus the 3 rows.
        list.layout(0, 0, 1080, 1920);
        assertEquals(4, list.getChildCount());
        assertEquals("这是您使用闹钟的第 3 天", text(activity, R.id.header_clock_day));
        String[] order = {"newest", "middle", "oldest"};
        for (int i = 0; i < order.length; i++) {
            // i + 1 skips the header at child 0.
            assertEquals(order[i], ((TextView) list.getChildAt(i + 1).findViewById(R.id.history_tag)).getText().toString());
        }
        // findViewById returns the first match, which is the newest row's clock.
        assertEquals("07:30", ((TextView) list.findViewById(R.id.history_clock)).getText().toString());

        click(activity, R.id.action_clean);
        ShadowDialog.getLatestDialog().findViewById(R.id.yn_yes).performClick();
        assertEquals(0, history().count());
        // After the confirmed clear, the box is empty and the adapter holds only its header.
        assertEquals(1, list.getAdapter().getItemCount());

        click(activity, R.id.action_clean);
        // Clearing an empty history shows a toast instead of the dialog.
        assertEquals("数据为空", Harness.latestToast());
    }

    @Test
    public void achievementHeaderCountsCompleteAndIncomplete() {
        // 8 days of use (first day and first week), one ring, no alarms: 3 of 5 complete.
        SPUtil.put(app, "first_save_time", System.currentTimeMillis() - 7 * DAY - 60_000);
        ring(System.currentTimeMillis(), "morning");
        AchievementActivity activity = Harness.launch(AchievementActivity.class);
        assertEquals("已完成 3 个", text(activity, R.id.ach_complete));
        assertEquals("未完成 2 个", text(activity, R.id.ach_un_complete));
        // 3 of 5 complete gives 60%.
        assertEquals("完成度 60%", text(activity, R.id.ach_pro));

        // Shares without an exact decimal round down; an empty list is 0%.
        AchievementAdapter adapter = new AchievementAdapter(activity);
        // The header view is fetched once, so the asserts below show setNewData updating this same
        // header on every new list.
        TextView pro = adapter.getHeaderLayout().findViewById(R.id.ach_pro);
        adapter.setNewData(Arrays.asList(new AchievementBean(AchievementEnum.DAY_1, 1),
                new AchievementBean(AchievementEnum.DAY_7, 1), new AchievementBean(AchievementEnum.RING_1, 0)));
        // A one-in-three share, 33.3…, is shown as 33%.
        assertEquals("完成度 33%", pro.getText().toString());
        adapter.setNewData(new ArrayList<>());
        assertEquals("完成度 0%", pro.getText().toString());
    }

    @Test
    public void personalSwitchesPersistAcrossReopening() {
        IndividuationActivity first = Harness.launch(IndividuationActivity.class);
        // The first switch starts off, is turned on, and must stay on after the screen is
        // reopened; the second switch is left untouched.
        click(first, R.id.switch_btn1);
        first.finish();
        IndividuationActivity again = Harness.launch(IndividuationActivity.class);
        assertTrue(((Switch) again.findViewById(R.id.switch_btn1)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switch_btn2)).isChecked());
    }

    @Test
    public void feedbackNeedsContentAndAnElevenCharacterContact() {
        SuggestionActivity activity = Harness.launch(SuggestionActivity.class);
        TextView content = activity.findViewById(R.id.feedback_content);
        TextView contact = activity.findViewById(R.id.feedback_contact);
        // An empty form is rejected first, for missing content.
        click(activity, R.id.feedback_btn);
        assertEquals("反馈意见不能为空", Harness.latestToast());
        content.setText("闹钟很好用");
        contact.setText("12345");
        click(activity, R.id.feedback_btn);
        // The five-character contact is rejected, and the screen stays open.
        assertEquals("手机号码无效，请输入正确手机号码", Harness.latestToast());
        assertFalse(activity.isFinishing());
        contact.setText("13800138000");
        click(activity, R.id.feedback_btn);
        assertEquals("反馈成功", Harness.latestToast());
        // An eleven-character contact passes; the screen shows success and finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyAgreementLoadsThePrivacyPage() {
        StyleWebViewActivity activity = Harness.launch(
                new Intent(app, StyleWebViewActivity.class).putExtra("url", "ysxy"));
        WebView web = activity.findViewById(R.id.webview_main);
        // The "ysxy" key loads the bundled privacy page from assets and sets the matching title.
        assertEquals("file:///android_asset/www/privacy_agreement.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("隐私协议", text(activity, R.id.title_tv));
    }

    @Test
    public void batteryButtonAsksForTheExemptionUnlessGranted() {
        PermissionActivity activity = Harness.launch(PermissionActivity.class);
        click(activity, R.id.dcyh_btn);
        Intent asked = Harness.nextStarted();
        // Without the exemption, the button asks the system settings for it, addressed by a
        // "package:" URI.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());

        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        click(activity, R.id.dcyh_btn);
        // Once the exemption is granted, nothing is started and a toast confirms it instead.
        assertNull(Harness.nextStarted());
        assertEquals("已经开启成功了哦~", Harness.latestToast());
    }

    @Test
    public void wallpaperChangeReappliesTheBackground() {
        FAQActivity activity = Harness.launch(FAQActivity.class);
        View background = activity.findViewById(R.id.background);
        Drawable before = background.getBackground();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // assertNotSame shows that a new background Drawable was set when the broadcast arrived;
        // it does not compare how the two look.
        assertNotSame(before, background.getBackground());
    }
}
