/*
 * Describes who collects a charge on an order: an account type, a company ID and name, and a user
 * ID, name and mobile.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class OrderChargeCollectionInfo implements Serializable {
    /**
     * Every field is a String with a getter only, so an absent value reads as null rather than as
     * an empty string.
     */
    private String collectionAccountType;
    private String collectionCompanyID;
    private String collectionCompanyName;
    private String collectionMobile;
    private String collectionUserID;
    private String collectionUserName;

    public String getCollectionAccountType() {
        return collectionAccountType;
    }

    public String getCollectionCompanyID() {
        return collectionCompanyID;
    }

    public String getCollectionCompanyName() {
        return collectionCompanyName;
    }

    public String getCollectionMobile() {
        return collectionMobile;
    }

    public String getCollectionUserID() {
        return collectionUserID;
    }

    public String getCollectionUserName() {
        return collectionUserName;
    }
}
