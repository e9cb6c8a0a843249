// Stand-in for the Tencent GDT ad SDK's SplashAD: every fetch reports onNoAD, nothing is shown.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.Map;

public class SplashAD {
    private final SplashADListener mListener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        mListener = listener;
    }

    /** Reports onNoAD on the main thread, as the SDK does when no ad fills the slot. */
    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onNoAD(new AdError(5004, "没有广告"));
            }
        });
    }

    public Map<String, Object> getExtraInfo() {
        return Collections.emptyMap();
    }
}
