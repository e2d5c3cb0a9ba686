// Stand-in for the analytics SDK: game events, handed to AppLog's in-memory report list and log.
package com.bytedance.applog;

public final class GameReportHelper {

    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.report("register method=" + method + " success=" + success);
    }
}
