// Stand-in for the Umeng analytics SDK's MobclickAgent: events are dropped, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }
}
