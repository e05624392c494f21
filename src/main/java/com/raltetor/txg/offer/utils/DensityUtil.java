/*
 * Converts between pixels and density-independent units using the display's scaledDensity, snapped
 * to a standard step by findScale. All four conversions add 0.5 before truncating, so positive
 * results round to the nearest pixel.
 */
package com.raltetor.txg.offer.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // With scaledDensity 2.625, findScale gives 3, so 10 dp becomes (int) 30.5 = 30 px.
        return (int) (dpValue * getScale(context) + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / getScale(context) + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // Shares one scale with the dp conversions, so sp and dp results match here.
        return (int) (pxValue / getScale(context) + 0.5f);
    }

    public static int sp2px(Context context, float dpValue) {
        return (int) (dpValue * getScale(context) + 0.5f);
    }

    private static float getScale(Context context) {
        return findScale(context.getResources().getDisplayMetrics().scaledDensity);
    }

    // Rounds the scale up to the next standard step; values above 3 are kept as is
    private static float findScale(float size) {
        if (size <= 1f) {
            size = 1f;
        } else if (size <= 1.5) {
            size = 1.5f;
        } else if (size <= 2f) {
            size = 2f;
        } else if (size <= 3f) {
            size = 3f;
        }
        return size;
    }
}
