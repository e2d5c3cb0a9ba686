package com.dalvavo.crazy.drawing.manager;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalvavo.crazy.drawing.util.DebugUtil;

/**
 * Starts the ad SDK once for the process and hands each screen its ad loader.
 */
public class CsjAdvManager {
    private static final String TAG = "CsjAdvManager";

    public static void init(Context context, String appId) {
        // The app id is logged before the SDK starts.
        DebugUtil.d(TAG, "init ad sdk " + appId);
        TTAdSdk.init(context, appId);
    }

    public static TTAdNative createAdNative(Activity activity) {
        // Each loader is tied to the activity passed in, so one is needed per screen.
        return TTAdSdk.createAdNative(activity);
    }
}
