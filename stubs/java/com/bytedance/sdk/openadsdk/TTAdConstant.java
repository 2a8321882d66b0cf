// Stand-in for the Pangle ad SDK (not served by any registry): constants.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    private TTAdConstant() {
    }

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
