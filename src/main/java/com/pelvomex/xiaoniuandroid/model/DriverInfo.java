/*
 * Holds a driver's profile as a serializable, read-only record: identity card, driving licence,
 * qualification certificate, bank account, team, contact and certification fields, plus a list of
 * other photos. Dates, numbers and flags such as isEndless are held as strings and returned
 * unparsed, so callers do any conversion. Getters hand back the stored references unchanged.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DriverInfo implements Serializable {
    /**
     * The getter returns this list itself, so a caller editing it edits the profile.
     */
    private ArrayList<OtherPhotoInfo> arrOtherPhotoInfo;
    private String bankAccName;
    private String bankCardFrontPhotoUrl;
    private String bankcardNumber;
    /**
     * Primitive int, unlike the boxed relationType below, so it reads 0 when absent while
     * relationType reads null.
     */
    private int certificationStatus;
    private String chargeCollectionType;
    /**
     * Stored as text; nothing here checks its format or its order against the start and first-get
     * dates, so compare only after parsing.
     */
    private String driverLicenceExpiryDate;
    private String driverLicenceFirstGetDate;
    private String driverLicenceStartDate;
    private String driverLicenseAuthority;
    private String driverLicenseNo;
    private String driverLicenseType;
    private String effectiveEndDate;
    private String effectiveStartDate;
    /**
     * Primitive int, so an unfilled profile reports 0.
     */
    private int gender;
    private String idBackPhotoFileUrl;
    private String idNumber;
    private String idPhotoUrl;
    /**
     * A String rather than a boolean, so callers compare its text; null means no value arrived,
     * and calling a method on it then throws.
     */
    private String isEndless;
    private String licensePhotoUrl;
    private String name;
    private String openingBank;
    private String portraitPhotoUrl;
    private String qualificationCertificateNumber;
    private String qualificationCertificatePhotoUrl;
    private String qualificationCertificateExpiryDate;
    private String qualificationCertificateStartDate;
    /**
     * Boxed Integer: getRelationType may return null, and assigning that to an int throws
     * NullPointerException.
     */
    private Integer relationType;
    private String resMobile;
    private String teamName;
    private String driverID;
    private String mobile;
    private String desc;
    private String drivingYears;

    public ArrayList<OtherPhotoInfo> getArrOtherPhotoInfo() {
        return arrOtherPhotoInfo;
    }

    public String getBankAccName() {
        return bankAccName;
    }

    public String getBankCardFrontPhotoUrl() {
        return bankCardFrontPhotoUrl;
    }

    public String getBankcardNumber() {
        return bankcardNumber;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public String getChargeCollectionType() {
        return chargeCollectionType;
    }

    public String getDriverLicenceExpiryDate() {
        return driverLicenceExpiryDate;
    }

    public String getDriverLicenceFirstGetDate() {
        return driverLicenceFirstGetDate;
    }

    public String getDriverLicenceStartDate() {
        return driverLicenceStartDate;
    }

    public String getDriverLicenseAuthority() {
        return driverLicenseAuthority;
    }

    public String getDriverLicenseNo() {
        return driverLicenseNo;
    }

    public String getDriverLicenseType() {
        return driverLicenseType;
    }

    public String getEffectiveEndDate() {
        return effectiveEndDate;
    }

    public String getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public int getGender() {
        return gender;
    }

    public String getIdBackPhotoFileUrl() {
        return idBackPhotoFileUrl;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdPhotoUrl() {
        return idPhotoUrl;
    }

    public String getIsEndless() {
        return isEndless;
    }

    public String getLicensePhotoUrl() {
        return licensePhotoUrl;
    }

    public String getName() {
        return name;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public String getPortraitPhotoUrl() {
        return portraitPhotoUrl;
    }

    /**
     * Returns the qualificationCertificateNumber field and is the only way this class exposes it.
     */
    public String getQualificationCerrificateNumber() {
        return qualificationCertificateNumber;
    }

    /**
     * Likewise returns qualificationCertificatePhotoUrl and is the only accessor for that field.
     */
    public String getQualificationCerrificatePhotoUrl() {
        return qualificationCertificatePhotoUrl;
    }

    public String getQualificationCertificateExpiryDate() {
        return qualificationCertificateExpiryDate;
    }

    public String getQualificationCertificateStartDate() {
        return qualificationCertificateStartDate;
    }

    public Integer getRelationType() {
        return relationType;
    }

    public String getResMobile() {
        return resMobile;
    }

    public String getTeamName() {
        return teamName;
    }
}
