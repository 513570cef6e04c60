/*
 * Holds one order's cargo within a dispatch: consignee, consignor, centre IDs and flags, an
 * execution percentage and a choose flag. Apart from choose, which has a setter, the fields are
 * read-only here and are filled from outside the class.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchCargoInfo implements Serializable {
    private ArrayList<CargoInfo> arrCargoInfo;
    private LinkmanInfo consigneeInfo;
    private LinkmanInfo consignorInfo;
    private String deliveryCentreID;
    private String destinationCentreID;
    private String dispatchID;
    /**
     * Primitive double, so an unfilled value reads as 0.0 rather than null.
     */
    private double executePercent;
    private String orderCode;
    private String orderID;
    private String outerCode;
    private String valuationMode;
    /**
     * The one mutable field; as a primitive boolean it starts false on a new instance, and
     * setChoose changes it in place on whatever object callers share.
     */
    private boolean choose;
    private boolean deliveryCentre;
    private boolean destinationCentre;

    public ArrayList<CargoInfo> getArrCargoInfo() {
        return arrCargoInfo;
    }

    public LinkmanInfo getConsigneeInfo() {
        return consigneeInfo;
    }

    public LinkmanInfo getConsignorInfo() {
        return consignorInfo;
    }

    public String getDeliveryCentreID() {
        return deliveryCentreID;
    }

    public String getDestinationCentreID() {
        return destinationCentreID;
    }

    public String getDispatchID() {
        return dispatchID;
    }

    public double getExecutePercent() {
        return executePercent;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOuterCode() {
        return outerCode;
    }

    public String getValuationMode() {
        return valuationMode;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isDeliveryCentre() {
        return deliveryCentre;
    }

    public boolean isDestinationCentre() {
        return destinationCentre;
    }
}
