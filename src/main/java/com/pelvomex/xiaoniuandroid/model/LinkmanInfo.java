/*
 * Holds a contact's name, mobile, company name, address, user ID and ID card number. It has
 * setters for most fields, so callers can build or edit a contact in place.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class LinkmanInfo implements Serializable {
    private AddressInfo addressInfo;
    private String companyName;
    private String mobile;
    private String name;
    /**
     * userID has a getter but no setter, so it stays null on an object built only through the
     * setters.
     */
    private String userID;
    private String idcardNo;

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    /**
     * Keeps the reference it is given, so later changes to that AddressInfo show through this
     * contact.
     */
    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserID() {
        return userID;
    }

    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
    }
}
