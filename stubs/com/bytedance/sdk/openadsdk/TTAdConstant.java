// Stand-in for the ad SDK: the constants the app passes with its requests.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }

    private TTAdConstant() {
    }
}
