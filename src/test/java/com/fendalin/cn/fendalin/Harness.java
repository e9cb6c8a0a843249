package com.fendalin.cn.fendalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPStaticUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps of the tests and the start command: the stub server, launching screens, waiting on the main looper. */
public final class Harness {
    public static final int PORT = Integer.getInteger("stub.port", 18080);
    private static StubServer server;

    private Harness() {
    }

    /** Starts the local API/weather stand-in once per JVM and points the app's address setting at it. */
    public static synchronized void startServer() throws java.io.IOException {
        if (server == null) {
            server = StubServer.start(PORT);
        }
        SPStaticUtils.put("api_base_url", "http://localhost:" + PORT + "/");
    }

    /** Points the app's address setting at a port where nothing listens. */
    public static void serverDown() {
        SPStaticUtils.put("api_base_url", "http://localhost:9/");
    }

    /** Runs the main looper until the condition holds (background threads are real), for at most the given time. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Builds, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Text of the latest toast, whether it is a plain toast or one with its own view (blankj). */
    public static String latestToast() {
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) {
            return text;
        }
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : findText(toast.getView());
    }

    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
