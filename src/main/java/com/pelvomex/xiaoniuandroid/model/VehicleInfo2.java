/*
 * Serializable record of one vehicle's details: owner, permits, settlement company, trailer, photo
 * links, and nested driver, car, licence and archive objects. It has no setters and no constructor
 * arguments, so values come only from whatever builds or deserializes the object, and every getter
 * returns the stored field as is. Lists are handed out by reference, so a caller that changes a
 * returned list changes this object. Java serialization of it succeeds only when every non-null
 * nested object and list element is itself Serializable.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleInfo2 implements Serializable {
    /**
     * Every photo field here is a plain URL string; nothing in this class checks or loads it.
     */
    private String alignmentProtocolPhotoUrl;
    /**
     * The three lists stay null until something fills them and may also be empty, so callers must
     * handle both cases before iterating.
     */
    private ArrayList<CityInfo> arrCityInfo;
    private ArrayList<OtherPhotoInfo> arrOtherPhotoInfo;
    private ArrayList<VehicleAbstractTeamInfo> arrVehicleAbstractTeamInfo;
    private String attachStatementPhotoUrl;
    private CarInfo carInfo2;
    private DriverAbstractInfo defaultDriverInfo;
    private String deviceCode;
    private DrivingLicenseInfo drivingLicenseInfo;
    /**
     * isAttach holds text, not a flag, so compare it as a string; unlike isCertification it is not
     * a Boolean.
     */
    private String isAttach;
    /**
     * Boxed, so it can be null; unboxing a null from getIsCertification into a boolean throws
     * NullPointerException.
     */
    private Boolean isCertification;
    private String manVehiclePhotoUrl;
    /**
     * Owner identity and contact fields are free text; this class enforces no format on them.
     */
    private String ownerIdNo;
    private String ownerMobile;
    private String ownerName;
    private String ownerRoadTransportOperationPermitCode;
    /**
     * Permit, certificate and check dates are kept as unparsed strings; DateUtils can parse them
     * when they use yyyy-MM-dd, with or without a time.
     */
    private String ownerRoadTransportOperationPermitExpiryDate;
    private String ownerRoadTransportOperationPermitPhotoUrl;
    private String ownerRoadTransportOperationPermitStartDate;
    private String ownerStatementPhotoUrl;
    private String relationType;
    private String roadTranCertAvailableDate;
    private String roadTranCertCode;
    private String roadTranCertWord;
    private String roadTransportBusinessLicensePhotoUrl;
    private String roadTransportCertificateCheckDate;
    private String settleCompanyBankAccount;
    private String settleCompanyBankAccountName;
    private String settleCompanyID;
    private String settleCompanyName;
    private String settleCompanyOpeningBank;
    private String settleCompanyReserveMobile;
    private String trailerCode;
    /**
     * Gross mass and tonnage are strings, so any arithmetic first needs parsing and must cope with
     * empty or non-numeric text.
     */
    private String trailerGrossMass;
    private String trailerTonnage;
    private VehicleArchivesInfo vehicleArchivesInfo;
    private String vehicleID;

    public String getAlignmentProtocolPhotoUrl() {
        return alignmentProtocolPhotoUrl;
    }

    public ArrayList<CityInfo> getArrCityInfo() {
        return arrCityInfo;
    }

    public ArrayList<OtherPhotoInfo> getArrOtherPhotoInfo() {
        return arrOtherPhotoInfo;
    }

    public ArrayList<VehicleAbstractTeamInfo> getArrVehicleAbstractTeamInfo() {
        return arrVehicleAbstractTeamInfo;
    }

    public String getAttachStatementPhotoUrl() {
        return attachStatementPhotoUrl;
    }

    public CarInfo getCarInfo2() {
        return carInfo2;
    }

    public DriverAbstractInfo getDefaultDriverInfo() {
        return defaultDriverInfo;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public DrivingLicenseInfo getDrivingLicenseInfo() {
        return drivingLicenseInfo;
    }

    public String getIsAttach() {
        return isAttach;
    }

    /**
     * Returns the Boolean itself, so Boolean.TRUE.equals(...) treats a missing value as false
     * without risking a NullPointerException.
     */
    public Boolean getIsCertification() {
        return isCertification;
    }

    public String getManVehiclePhotoUrl() {
        return manVehiclePhotoUrl;
    }

    public String getOwnerIdNo() {
        return ownerIdNo;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerRoadTransportOperationPermitCode() {
        return ownerRoadTransportOperationPermitCode;
    }

    public String getOwnerRoadTransportOperationPermitExpiryDate() {
        return ownerRoadTransportOperationPermitExpiryDate;
    }

    public String getOwnerRoadTransportOperationPermitPhotoUrl() {
        return ownerRoadTransportOperationPermitPhotoUrl;
    }

    public String getOwnerRoadTransportOperationPermitStartDate() {
        return ownerRoadTransportOperationPermitStartDate;
    }

    public String getOwnerStatementPhotoUrl() {
        return ownerStatementPhotoUrl;
    }

    public String getRelationType() {
        return relationType;
    }

    public String getRoadTranCertAvailableDate() {
        return roadTranCertAvailableDate;
    }

    public String getRoadTranCertCode() {
        return roadTranCertCode;
    }

    public String getRoadTranCertWord() {
        return roadTranCertWord;
    }

    public String getRoadTransportBusinessLicensePhotoUrl() {
        return roadTransportBusinessLicensePhotoUrl;
    }

    public String getRoadTransportCertificateCheckDate() {
        return roadTransportCertificateCheckDate;
    }

    public String getSettleCompanyBankAccount() {
        return settleCompanyBankAccount;
    }

    public String getSettleCompanyBankAccountName() {
        return settleCompanyBankAccountName;
    }

    public String getSettleCompanyID() {
        return settleCompanyID;
    }

    public String getSettleCompanyName() {
        return settleCompanyName;
    }

    public String getSettleCompanyOpeningBank() {
        return settleCompanyOpeningBank;
    }

    public String getSettleCompanyReserveMobile() {
        return settleCompanyReserveMobile;
    }

    public String getTrailerCode() {
        return trailerCode;
    }

    public String getTrailerGrossMass() {
        return trailerGrossMass;
    }

    public String getTrailerTonnage() {
        return trailerTonnage;
    }

    public VehicleArchivesInfo getVehicleArchivesInfo() {
        return vehicleArchivesInfo;
    }

    public String getVehicleID() {
        return vehicleID;
    }
}
