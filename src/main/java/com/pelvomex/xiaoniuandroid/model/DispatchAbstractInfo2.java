/*
 * Holds one dispatch's summary as a serializable, read-only record: its codes, status and creation
 * time as strings, plus a nested cargo list, carrier, chief driver, consignee, consignor, payment
 * mode and vehicle objects. Nothing in the class assigns a field, so values arrive only through
 * serialization or reflection, and every getter returns null until then.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchAbstractInfo2 implements Serializable {
    private ArrayList<CargoInfo> arrCargoInfo;
    private UserInfo carrierInfo;
    private DriverAbstractInfo chiefDriverAbstractInfo;
    private LinkmanInfo consigneeInfo;
    private LinkmanInfo consignorInfo;
    private String createTime;
    private String dispatchCode;
    private String dispatchID;
    private String dispatchStatus;
    private String outerCode;
    private PaymentModeInfo paymentModeInfo;
    private VehicleAbstractInfo2 vehicleAbstractInfo;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public ArrayList<CargoInfo> getArrCargoInfo() {
        return arrCargoInfo;
    }

    public UserInfo getCarrierInfo() {
        return carrierInfo;
    }

    public DriverAbstractInfo getChiefDriverAbstractInfo() {
        return chiefDriverAbstractInfo;
    }

    public LinkmanInfo getConsigneeInfo() {
        return consigneeInfo;
    }

    public LinkmanInfo getConsignorInfo() {
        return consignorInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDispatchCode() {
        return dispatchCode;
    }

    public String getDispatchID() {
        return dispatchID;
    }

    public String getDispatchStatus() {
        return dispatchStatus;
    }

    public String getOuterCode() {
        return outerCode;
    }

    public PaymentModeInfo getPaymentModeInfo() {
        return paymentModeInfo;
    }

    public VehicleAbstractInfo2 getVehicleAbstractInfo() {
        return vehicleAbstractInfo;
    }
}
