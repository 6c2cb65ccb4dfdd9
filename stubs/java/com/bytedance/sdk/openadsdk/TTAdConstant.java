// Stand-in for com.bytedance.sdk.openadsdk.TTAdConstant (Pangle/CSJ ad SDK): the constants the app passes.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
