/*
 * Returns the display width and height in pixels from the resources' display metrics, and
 * delegates the status bar height to SystemUtils.
 */
package com.raltetor.txg.offer.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（px）
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    // 顶部状态栏高度
    public static int getToolsBarHeight(Context context) {
        // Yields 0 when the system dimension is not found.
        return SystemUtils.getStatusBarHeight(context);
    }
}
