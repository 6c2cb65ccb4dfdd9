// Stand-in for com.bytedance.sdk.openadsdk.TTAdManager (Pangle/CSJ ad SDK): makes the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
