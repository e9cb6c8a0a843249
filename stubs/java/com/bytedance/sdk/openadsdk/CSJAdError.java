// Stand-in for the Pangle (CSJ) ad SDK's CSJAdError: the reason an ad failed to load.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final String mMsg;

    public CSJAdError(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
