/*
 * Converts dp to pixels using the Resources of the application-wide Context from
 * SystemApplication, so no Activity is needed.
 */
package com.raltetor.txg.offer.utils;

import android.content.res.Resources;

import com.raltetor.txg.offer.SystemApplication;

/**
 * 界面工具：使用应用的全局 Context
 */
public class UiUtils {

    public static Resources getResources() {
        return SystemApplication.getContext().getResources();
    }

    public static int dip2px(int dip) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dip * density + 0.5f);
    }
}
