/*
 * A read-only user summary: ID, name, mobile, portrait photo URL and company summary.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class UserAbstractInfo implements Serializable {
    /**
     * The company summary can be null, so reading from it needs a null check first.
     */
    private CompanyAbstractInfo companyAbstractInfo;
    private String mobile;
    private String portraitPhotoUrl;
    private String userID;
    private String userName;

    public CompanyAbstractInfo getCompanyAbstractInfo() {
        return companyAbstractInfo;
    }

    public String getMobile() {
        return mobile;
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
}
