/*
 * Serializable, read-only set of collection-account and company contact fields for a driver's
 * charge collection, plus two string code constants.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class DriverChargeCollectionInfo implements Serializable {
    /**
     * String codes; compare them with a field value using equals, since == tests reference
     * identity and deserialized strings may be distinct objects.
     */
    public static final String no_charge_collectioninfo = "4510000";
    public static final String order_charge_collectioninfo = "4510010";

    /**
     * No setter exists, so this and every other field here can only be filled by deserialization
     * or reflection.
     */
    private String collectionAccountType;
    private String collectionCompanyName;
    private String collectionID;
    private String collectionMobile;
    private String collectionUserName;
    private String companyLinkmanMobile;
    private String companyLinkmanName;
    private String companyName;
    private String vehicleCode;

    public String getCollectionAccountType() {
        return collectionAccountType;
    }

    public String getCollectionCompanyName() {
        return collectionCompanyName;
    }

    public String getCollectionID() {
        return collectionID;
    }

    public String getCollectionMobile() {
        return collectionMobile;
    }

    public String getCollectionUserName() {
        return collectionUserName;
    }

    public String getCompanyLinkmanMobile() {
        return companyLinkmanMobile;
    }

    public String getCompanyLinkmanName() {
        return companyLinkmanName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }
}
