/*
 * Holds a dispatch batch as a serializable, read-only record. It nests the batch's dispatches as
 * DispatchAbstractInfo2 items and adds batch-level payment modes, audit and verification states,
 * settlement object, carrier, chief driver, vehicle and charge-collection details. Every field,
 * amounts included, is a String or an object reference. With no setter or constructor, each field
 * is null until deserialization fills it.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchBatchInfo implements Serializable {
    private ArrayList<DispatchAbstractInfo2> arrDispatchAbstractInfo;
    private ArrayList<PaymentModeInfo> arrPaymentModeInfo;
    private String businessAudit;
    private UserInfo carrierInfo;
    private DriverAbstractInfo chiefDriver;
    private String createTime;
    private OrderChargeCollectionInfo dispatchBatchChargeCollectionInfo;
    private String dispatchBatchCode;
    private String dispatchBatchID;
    private String dispatchBatchStatus;
    private String financeAudit;
    private String settlementObject;
    private VehicleAbstractInfo2 vehicleAbstractInfo;
    private String verificationAmount;
    private String verificationStatus;

    /**
     * Hands back the live list, so a caller that adds or removes entries changes the batch itself.
     */
    public ArrayList<DispatchAbstractInfo2> getArrDispatchAbstractInfo() {
        return arrDispatchAbstractInfo;
    }

    public ArrayList<PaymentModeInfo> getArrPaymentModeInfo() {
        return arrPaymentModeInfo;
    }

    public String getBusinessAudit() {
        return businessAudit;
    }

    public UserInfo getCarrierInfo() {
        return carrierInfo;
    }

    public DriverAbstractInfo getChiefDriver() {
        return chiefDriver;
    }

    public String getCreateTime() {
        return createTime;
    }

    public OrderChargeCollectionInfo getDispatchBatchChargeCollectionInfo() {
        return dispatchBatchChargeCollectionInfo;
    }

    public String getDispatchBatchCode() {
        return dispatchBatchCode;
    }

    public String getDispatchBatchID() {
        return dispatchBatchID;
    }

    public String getDispatchBatchStatus() {
        return dispatchBatchStatus;
    }

    public String getFinanceAudit() {
        return financeAudit;
    }

    public String getSettlementObject() {
        return settlementObject;
    }

    public VehicleAbstractInfo2 getVehicleAbstractInfo() {
        return vehicleAbstractInfo;
    }

    /**
     * Kept as a String, so arithmetic needs parsing first, and a null or non-numeric value makes
     * that parse throw.
     */
    public String getVerificationAmount() {
        return verificationAmount;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }
}
