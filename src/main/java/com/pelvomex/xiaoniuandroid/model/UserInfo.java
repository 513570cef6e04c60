/*
 * A fuller user record, mostly read-only: IDs, name, mobile, ID number, creation time, photo and
 * QR code URLs, address, company, a niudun String and a certification status.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private AddressInfo addressInfo;
    private CompanyInfo companyInfo;
    private String createTime;
    /**
     * driverID is a separate field from userID, so it is not derived from userID and may be null
     * while userID is set.
     */
    private String driverID;
    private String mobile;
    private String niudun;
    private String portraitPhotoUrl;
    private String userID;
    private String userName;
    /**
     * certificationStatus is an int that starts at 0 and can only be written, through
     * setCertificationStatus.
     */
    private int certificationStatus;
    private String idNumber;
    private String qrcodePhotoUrl;

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDriverID() {
        return driverID;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNiudun() {
        return niudun;
    }

    public String getPortraitPhotoUrl() {
        return portraitPhotoUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getQrcodePhotoUrl() {
        return qrcodePhotoUrl;
    }
}
