// Stand-in for Umeng share (service can't be had): DeviceConfig.context, the application context the
// app reads from it. It is the running Application (set at class load), and UMShareAPI.get sets it too.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {

    public static Context context = currentApplication();

    private DeviceConfig() {
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
