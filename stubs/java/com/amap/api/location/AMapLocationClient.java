// Stand-in for the AMap location SDK (the location device can't be had here). startLocation()
// reports, on the main thread, the location that the system properties give (stopLocation() drops a report not yet handed on):
//   amap.latitude, amap.longitude (both needed for a fix), amap.province, amap.adcode (address, may be empty).
// Without latitude/longitude it reports a failure (error code ERROR_NO_FIX, not 0).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Error code of a failed attempt: no location could be had. */
    private static final int ERROR_NO_FIX = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocationListener l = listener;
        if (l == null) {
            return;
        }
        final AMapLocation location = readLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onLocationChanged(location);
            }
        });
    }

    /** Drops a report not yet handed on. */
    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readLocation() {
        String lat = System.getProperty("amap.latitude");
        String lng = System.getProperty("amap.longitude");
        try {
            if (lat != null && lng != null) {
                return new AMapLocation(0, Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()),
                        System.getProperty("amap.province", ""), System.getProperty("amap.adcode", ""));
            }
        } catch (NumberFormatException e) {
            // an unreadable setting is no fix
        }
        return new AMapLocation(ERROR_NO_FIX, 0, 0, "", "");
    }
}
