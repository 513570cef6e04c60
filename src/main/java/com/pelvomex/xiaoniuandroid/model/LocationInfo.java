/*
 * A mutable location with latitude and longitude as Strings, a text detail and a first flag, each
 * with a getter and a setter.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    /**
     * Coordinates are kept as text, so they must be parsed before any numeric use, and a null or
     * empty value fails that parse.
     */
    private String latitude;
    private String longitude;
    private String addressDetail;
    /**
     * A new object has first set to false until setFirst(true) is called.
     */
    private boolean first;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
