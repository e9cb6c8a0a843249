package com.fendalin.cn.fendalin.utils;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * The interstitial ad shown at most once a day on the main screen: it is loaded from the ad SDK and
 * shown as soon as it arrives, unless one was already shown today.
 */
public class InteractionExpressUtils {

    public static void showExpressAdByDay(final Activity activity, boolean isNewIntent) {
        if (TimeUtils.isToday(SPStaticUtils.getLong("interaction_ad_time"))) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_CSJ_INTERACTION_CODE_ID").build();
        CsManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("InteractionExpress", code + " " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                SPStaticUtils.put("interaction_ad_time", System.currentTimeMillis());
                ad.showFullScreenVideoAd(activity);
            }
        });
    }
}
