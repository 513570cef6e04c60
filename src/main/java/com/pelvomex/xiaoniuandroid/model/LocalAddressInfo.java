/*
 * A read-only address with its city code and city name, all Strings; nothing here sets them, so
 * each getter returns null until they are filled elsewhere.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class LocalAddressInfo implements Serializable {
    private String address;
    private String cityCode;
    private String cityName;

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}
