/*
 * Robolectric tests of the game screen under both server states. With the stub API server up, a
 * WebView must be added to game_menu with the served address, and finishing must start the main
 * clock screen. With the address pointing at a dead port, the failure must be logged, the menu
 * must stay empty and the screen must survive pause and resume.
 */
package com.fendalin.cn.fendalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.fendalin.cn.fendalin.ui.GameH5Activity;
import com.fendalin.cn.fendalin.ui.MainClockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game page loads the address the API server gives, and leaving returns to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void gamePageLoadsServedAddressAndFinishReturnsToMain() throws Exception {
        Harness.startServer();
        GameH5Activity activity = Harness.launch(GameH5Activity.class);
        ViewGroup menu = activity.findViewById(R.id.game_menu);
        // The address arrives from a background request, so the test polls for up to eight seconds
        // for the WebView to be attached.
        assertTrue(Harness.waitUntil(() -> menu.getChildCount() == 1, 8000));
        WebView web = (WebView) menu.getChildAt(0);
        assertEquals("http://localhost:" + Harness.PORT + "/game/index.html", shadowOf(web).getLastLoadedUrl());

        activity.finish();
        assertEquals(MainClockActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void serverDownLeavesPageEmpty() {
        Harness.serverDown();
        ActivityController<GameH5Activity> controller = Robolectric.buildActivity(GameH5Activity.class).setup();
        assertTrue(Harness.waitUntil(() -> !ShadowLog.getLogsForTag("CustomApiUtils").isEmpty(), 8000));
        // A condition that never holds just runs the looper for about 100 ms more, so any late
        // result would have added its view before the empty check.
        Harness.waitUntil(() -> false, 100);
        ViewGroup menu = controller.get().findViewById(R.id.game_menu);
        assertEquals(0, menu.getChildCount());
        // A pause and resume after the failure must not close the screen.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
    }
}
