package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    private String latitude;
    private String longitude;
    private String addressDetail;
    private boolean first;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
    public String getAddressDetail() {
        return addressDetail;
    }
    public boolean isFirst() {
        return first;
    }
}
