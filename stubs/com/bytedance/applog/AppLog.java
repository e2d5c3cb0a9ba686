// Stand-in for the analytics SDK (no network): keeps its config and header in memory and logs each call,
// page and event reports too, with android.util.Log under the tag "AppLog".
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig config;
    private static final HashMap<String, Object> header = new HashMap<>();

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.d(TAG, "init " + initConfig);
    }

    public static void setHeaderInfo(HashMap<String, Object> info) {
        header.clear();
        if (info != null) {
            header.putAll(info);
        }
        Log.d(TAG, "setHeaderInfo " + header);
    }

    public static void onResume(Context context) {
        report("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        report("onPause " + context.getClass().getSimpleName());
    }

    static void report(String what) {
        Log.d(TAG, what + (config == null ? " (not initialised)" : " app=" + config.appId));
    }
}
