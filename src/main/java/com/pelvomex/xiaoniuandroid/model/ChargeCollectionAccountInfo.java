/*
 * Mutable record of one collection account: its type code, the company and user it belongs to, a
 * contact name and mobile, and a check flag. Every field has a plain getter and setter with no
 * validation, so IDs may be null or empty, and no type code is compared in this class.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class ChargeCollectionAccountInfo implements Serializable {
    private String collectionAccountType;
    private String companyID;
    private String userID;
    /**
     * Primitive, so a new instance starts false; changing it touches no other field.
     */
    private boolean check;
    private String companyName;
    private String mobile;
    private String userName;

    public String getCollectionAccountType() {
        return collectionAccountType;
    }

    public void setCollectionAccountType(String collectionAccountType) {
        this.collectionAccountType = collectionAccountType;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getCompanyName() {
        return companyName;
    }
    public String getMobile() {
        return mobile;
    }
    public String getUserName() {
        return userName;
    }
}
