package com.fendalin.cn.fendalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.fendalin.cn.fendalin.ui.MainClockActivity;
import com.fendalin.cn.fendalin.ui.SplashActivity;
import com.fendalin.cn.fendalin.utils.CsManagerHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Start-up: privacy consent on first run, the switch config from the API server, and the way to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** blankj keeps one SharedPreferences across tests in this JVM: start each test as a new install. */
    @Before
    public void freshInstall() {
        SPStaticUtils.clear();
    }

    @Test
    public void firstRunDeclineFinishesAndStoresNothing() throws Exception {
        Harness.startServer();
        SplashActivity splash = Harness.launch(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue("not cancelable", dialog.isShowing());

        dialog.findViewById(R.id.privacy_decline).performClick();
        assertTrue(splash.isFinishing());
        Harness.waitUntil(() -> false, 500);
        assertEquals(Collections.singleton("api_base_url"), SPStaticUtils.getAll().keySet());
        assertNull(Harness.nextStarted());
    }

    @Test
    public void acceptStoresConsentFetchesConfigAndOpensMainAfterTwoSeconds() throws Exception {
        Harness.startServer();
        TTAdManager before = CsManagerHolder.get();
        SplashActivity splash = accept();
        // A frame asked for while the config answer lands (by this screen, or by a screen an earlier
        // test left running) would move the simulated clock on its own: from here only the test moves it.
        ShadowChoreographer.setPaused(true);
        assertFalse(SPStaticUtils.getBoolean("CommonPrivacyPolicyDialog", true));
        assertNotNull(CsManagerHolder.get());
        assertNotSame(before, CsManagerHolder.get());

        // The manifest's channel "vivo" has ads off.
        assertTrue(Harness.waitUntil(() -> SPStaticUtils.contains("isopenad"), 8000));
        assertFalse(SPStaticUtils.getBoolean("isopenad", true));
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertNull(Harness.nextStarted());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertMainStarted(splash);
    }

    @Test
    public void adsOnFromConfigOrServerDownTakeTheNoAdPathToMain() throws Exception {
        Harness.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // A build for the stand-in server's ads-on channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "ads_on");
        SplashActivity splash = accept();
        // The ad stand-ins report no ad, so main opens at once, without the 2 s wait.
        assertTrue(Harness.waitUntil(splash::isFinishing, 8000));
        assertTrue(SPStaticUtils.getBoolean("isopenad"));
        assertTrue(SPStaticUtils.getBoolean("is_download_type"));
        assertMainStarted(splash);

        SPStaticUtils.clear();
        Harness.serverDown();
        splash = accept();
        assertTrue(Harness.waitUntil(splash::isFinishing, 8000));
        // onFailure turns ads on.
        assertTrue(SPStaticUtils.getBoolean("isopenad"));
        assertTrue(SPStaticUtils.getBoolean("isInteraction"));
        assertMainStarted(splash);
    }

    @Test
    public void secondLaunchSkipsDialogAndSdkIsSetUp() throws Exception {
        SPStaticUtils.put("CommonPrivacyPolicyDialog", false);
        TTAdManager before = CsManagerHolder.get();
        // The process starts again with consent stored.
        RuntimeEnvironment.getApplication().onCreate();
        assertNotNull(CsManagerHolder.get());
        assertNotSame(before, CsManagerHolder.get());

        Harness.startServer();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Harness.waitUntil(() -> SPStaticUtils.contains("isopenad"), 8000));
        assertFalse(SPStaticUtils.getBoolean("isopenad", true));
        // Left during the wait: nothing opens; back again: the wait starts over.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(Harness.nextStarted());
        controller.restart().resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertMainStarted(controller.get());
    }

    private static SplashActivity accept() {
        SplashActivity splash = Harness.launch(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.privacy_accept).performClick();
        assertFalse(dialog.isShowing());
        return splash;
    }

    private static void assertMainStarted(SplashActivity splash) {
        Intent next = Harness.nextStarted();
        assertEquals(MainClockActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
