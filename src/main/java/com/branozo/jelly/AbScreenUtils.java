/*
 * Reads the display width from the context's metrics, optionally converted to dp.
 */
package com.branozo.jelly;

import android.content.Context;
import android.util.DisplayMetrics;

public class AbScreenUtils {

    /**
     * The display width in pixels, or in dp when isDp is true.
     */
    public static int getScreenWidth(Context context, boolean isDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates: 1080 px at density 2.75 gives 392.7, which is returned as 392.
        return isDp ? (int) (metrics.widthPixels / metrics.density) : metrics.widthPixels;
    }
}
