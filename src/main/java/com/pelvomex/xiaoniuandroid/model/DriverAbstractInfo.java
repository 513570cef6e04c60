/*
 * Serializable driver summary with identity, contact, company, certification and rating fields,
 * plus two Boolean flags, choose and loastOne, which are the only fields with setters. On an
 * instance built by new, both flags start as false, while every other reference field starts null.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class DriverAbstractInfo implements Serializable {
    private String certificateOverdueStatus;
    /**
     * Boxed Integer, so callers must handle null before comparing or unboxing it.
     */
    private Integer certificationStatus;
    private Boolean choose = false;
    private String driverID;
    private String faceRecognitionResult;
    private String idNumber;
    private Boolean loastOne = false;
    private String mobile;
    private String name;
    private String portraitPhotoUrl;
    /**
     * Primitive int, so a missing value reads as 0.
     */
    private int relationType;
    private String serviceStar;
    private String userCompanyID;
    private String userCompanyName;
    private String userID;

    public String getCertificateOverdueStatus() {
        return certificateOverdueStatus;
    }

    public Integer getCertificationStatus() {
        return certificationStatus;
    }

    public Boolean getChoose() {
        return choose;
    }

    /**
     * Accepts null as well, after which getChoose returns null instead of the false default.
     */
    public void setChoose(Boolean choose) {
        this.choose = choose;
    }

    public String getDriverID() {
        return driverID;
    }

    public String getFaceRecognitionResult() {
        return faceRecognitionResult;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public Boolean getLoastOne() {
        return loastOne;
    }

    public void setLoastOne(Boolean loastOne) {
        this.loastOne = loastOne;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPortraitPhotoUrl() {
        return portraitPhotoUrl;
    }

    public int getRelationType() {
        return relationType;
    }

    public String getServiceStar() {
        return serviceStar;
    }

    public String getUserCompanyID() {
        return userCompanyID;
    }

    public String getUserCompanyName() {
        return userCompanyName;
    }

    public String getUserID() {
        return userID;
    }
}
