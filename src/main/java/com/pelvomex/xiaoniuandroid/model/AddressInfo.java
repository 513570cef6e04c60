/*
 * Serializable holder for an address and its city: street, city code, short and full city names,
 * and an address id. Not every field has both accessors: addressID and cityName can be set but not
 * read here, and fullAddress can be read but not set.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing
 * fields changes it and stops older serialized copies from being read back.
 */
public class AddressInfo implements Serializable {
    private String address;
    private String cityCode;
    /**
     * DialogItemAdapter shows a null short name as an empty string.
     */
    private String cityShortName;
    private String fullAddress;
    private String addressID;
    private String cityName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityShortName() {
        return cityShortName;
    }

    public void setCityShortName(String cityShortName) {
        this.cityShortName = cityShortName;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
