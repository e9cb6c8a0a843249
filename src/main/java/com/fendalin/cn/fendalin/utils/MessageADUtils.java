package com.fendalin.cn.fendalin.utils;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * The exit ad that MainClockActivity shows on the first Back when ads are on. init loads it from the
 * ad SDK and keeps it; show shows a kept ad once, and does nothing while none is loaded.
 */
public class MessageADUtils {
    private static final MessageADUtils INSTANCE = new MessageADUtils();
    private Activity mActivity;
    private Runnable mOnClose;
    private TTFullScreenVideoAd mAd;

    public static MessageADUtils getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, Runnable onClose) {
        mActivity = activity;
        mOnClose = onClose;
        mAd = null;
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_CSJ_EXIT_CODE_ID").build();
        CsManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("MessageADUtils", code + " " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mAd = ad;
            }
        });
    }

    public void show() {
        if (mAd == null) {
            return;
        }
        TTFullScreenVideoAd ad = mAd;
        mAd = null;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClose() {
                if (mOnClose != null) {
                    mOnClose.run();
                }
            }
        });
        ad.showFullScreenVideoAd(mActivity);
    }
}
