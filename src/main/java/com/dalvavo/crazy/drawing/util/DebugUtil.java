package com.dalvavo.crazy.drawing.util;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public class DebugUtil {
    private static final String DEFAULT_TAG = "CrazyDrawing";
    // android.util.Log cuts a message at about 4000 characters, so long ones are printed in pieces.
    private static final int CHUNK_SIZE = 3000;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Prints a long message in chunks, so none of it is cut.
     */
    public static void cyclePrint(String tag, String msg) {
        if (msg == null) {
            Log.d(tag, "null");
            return;
        }
        for (int start = 0; start < msg.length(); start += CHUNK_SIZE) {
            Log.d(tag, msg.substring(start, Math.min(msg.length(), start + CHUNK_SIZE)));
        }
    }
}
