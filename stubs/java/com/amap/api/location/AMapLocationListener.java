// Stand-in for the AMap location SDK (the location device can't be had here): receives each result.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
