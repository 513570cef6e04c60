/*
 * Holds one dispatch's details as a serializable, read-only record. It covers the dispatch's IDs
 * and code, valuation mode, cargo list, consignee, consignor, chief driver and vehicle, plus a
 * list of extra photos, each held in the nested ArrOtherPhotoInfo type. Getters return the stored
 * references unchanged, so a list may be null, and when present it is the object's own instance.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchInfo2 implements Serializable {
    private ArrayList<CargoInfo> arrCargoInfo;
    private DriverAbstractInfo chiefDriverAbstractInfo;
    private LinkmanInfo consigneeInfo;
    private LinkmanInfo consignorInfo;
    private String dispatchBatchID;
    private String dispatchCode;
    private String dispatchID;
    private String orderID;
    private String valuationMode;
    private VehicleAbstractInfo2 vehicleAbstractInfo;
    private ArrayList<ArrOtherPhotoInfo> arrOtherPhotoInfo;

    public ArrayList<CargoInfo> getArrCargoInfo() {
        return arrCargoInfo;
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

    public String getDispatchBatchID() {
        return dispatchBatchID;
    }

    public String getDispatchCode() {
        return dispatchCode;
    }

    public String getDispatchID() {
        return dispatchID;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getValuationMode() {
        return valuationMode;
    }

    public VehicleAbstractInfo2 getVehicleAbstractInfo() {
        return vehicleAbstractInfo;
    }

    public ArrayList<ArrOtherPhotoInfo> getArrOtherPhotoInfo() {
        return arrOtherPhotoInfo;
    }

    /**
     * As a static nested class it holds no link to an outer DispatchInfo2 and serializes on its
     * own; it must stay Serializable, or serializing the outer list throws
     * NotSerializableException.
     */
    public static class ArrOtherPhotoInfo implements Serializable {
        private String otherPhotoUrl;
        private String fileName;

        public String getOtherPhotoUrl() {
            return otherPhotoUrl;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
