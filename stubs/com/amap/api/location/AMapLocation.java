// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): one fix from Android's
// LocationManager, with its error code (0 for a fix) and the address Android's Geocoder found for it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private String address = "";

    public AMapLocation(Location location, int errorCode) {
        super(location);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }
}
