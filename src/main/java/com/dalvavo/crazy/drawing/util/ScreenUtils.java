/*
 * Reads the screen size in pixels and the density from the context's display metrics, and converts
 * dip to pixels.
 */
package com.dalvavo.crazy.drawing.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dip * getDisplayDensity(context) + 0.5f);
    }
}
