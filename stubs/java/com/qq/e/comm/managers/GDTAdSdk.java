// Stand-in for the Tencent GDT ad SDK's set-up call: nothing to set up, nothing is sent.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
