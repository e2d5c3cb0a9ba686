// Stand-in for the analytics SDK: game events, reported through AppLog's log.
package com.bytedance.applog;

public final class GameReportHelper {

    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.report("register method=" + method + " success=" + success);
    }
}
