// Stand-in for the AMap location SDK (the location device can't be had here): one location fix or,
// with a non-zero error code, a failed attempt.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String province;
    private final String adCode;

    AMapLocation(int errorCode, double latitude, double longitude, String province, String adCode) {
        super("amap");
        this.errorCode = errorCode;
        setLatitude(latitude);
        setLongitude(longitude);
        this.province = province;
        this.adCode = adCode;
    }

    /** 0 for a fix, anything else for a failure. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getAdCode() {
        return adCode;
    }
}
