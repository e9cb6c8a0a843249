/*
 * Fetches JSON from the app's API over HttpURLConnection. Each public call builds a path with
 * URL-encoded query values and hands get a parser for the body. get reads the base address from
 * preferences, runs the request on a new thread, and posts either the parser's work or an error to
 * the main thread. Callers hear back through OnApiResult: onResponse for the switch config,
 * onSuccess for the game path and the weather, and onFailure for network, HTTP status or JSON
 * errors.
 */
package com.fendalin.cn.fendalin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.app.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls to the API server (switch config, game address) and the weather service. Each request runs
 * on its own thread; every callback is posted to the main thread. The base address is the
 * "api_base_url" setting, by default the string resource api_base_url.
 */
public class CustomApiUtils {
    private static final String TAG = "CustomApiUtils";

    /**
     * Each request ends in one call to one of these methods, made on the main thread.
     */
    public interface OnApiResult {
        void onSuccess(String success);

        void onFailure(String failure);

        void onResponse(boolean isopenad, int isAdOrder, boolean isInteraction, boolean isInteractionAd);
    }

    /** Handles a 200 answer's body on the main thread. */
    private interface OnBody {
        void onBody(String body) throws JSONException;
    }

    /** The channel's ad switches; answers through onResponse. */
    public static void getAppSwitchConfig(Context context, String channel, String type, final OnApiResult onApiResult) {
        get("api/switch?channel=" + encode(channel) + "&type=" + encode(type), onApiResult, body -> {
            // A missing or wrongly typed key throws JSONException, which get turns into onFailure
            // instead of onResponse.
            JSONObject json = new JSONObject(body);
            onApiResult.onResponse(json.getBoolean("isopenad"), json.getInt("isAdOrder"),
                    json.getBoolean("isInteraction"), json.getBoolean("isInteractionAd"));
        });
    }

    /** The game page's address; answers through onSuccess. */
    public static void getAppGamePath(final OnApiResult onApiResult) {
        get("api/game", onApiResult, body -> onApiResult.onSuccess(new JSONObject(body).getString("url")));
    }

    /** The city's current weather as JSON {"city","weather","temp"}; answers through onSuccess. */
    public static void getWeather(String city, final OnApiResult onApiResult) {
        get("api/weather?city=" + encode(city), onApiResult, onApiResult::onSuccess);
    }

    /**
     * Example: "a b" becomes "a+b". UTF-8 is always supported in Java, so the catch only satisfies
     * the checked exception.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void get(String path, final OnApiResult onApiResult, final OnBody onBody) {
        // The stored api_base_url takes precedence over the resource, and path is appended as is,
        // so the base must end with a slash.
        final String url = SPStaticUtils.getString("api_base_url",
                MyApplication.getAppContext().getString(R.string.api_base_url)) + path;
        // The handler is created on the caller's thread but bound to the main looper, so callbacks
        // land on the main thread wherever get is called.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading each give up after 5 seconds with an IOException, which
                // ends in onFailure.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                int code = connection.getResponseCode();
                // A non-200 status becomes an IOException so it takes the same failure path as a
                // network error.
                if (code != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    throw new IOException("HTTP " + code);
                }
                final String body = ConvertUtils.inputStream2String(connection.getInputStream(), "UTF-8");
                connection.disconnect();
                mainHandler.post(() -> {
                    try {
                        // Parsing runs here on the main thread, after the connection is closed.
                        onBody.onBody(body);
                    } catch (JSONException e) {
                        Log.e(TAG, url, e);
                        onApiResult.onFailure("数据错误：" + e.getMessage());
                    }
                });
            } catch (IOException e) {
                Log.e(TAG, url, e);
                mainHandler.post(() -> onApiResult.onFailure("网络请求失败：" + e.getMessage()));
            }
        }).start();
    }
}
