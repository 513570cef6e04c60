/*
 * Serializable, write-only plan for one dispatch. Callers fill the order and dispatch IDs,
 * valuation mode, cargo list, consignee, consignor, and the delivery and destination centre IDs
 * and flags through setters. The class offers no getter to read them back. Each setter stores the
 * given value or reference as is, with no check, so null and empty values are kept.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchPlanInfo implements Serializable {
    private ArrayList<CargoInfo> arrCargoInfo;
    private LinkmanInfo consigneeInfo;
    private LinkmanInfo consignorInfo;
    /**
     * Primitive boolean, so a plan whose flag is never set holds false.
     */
    private boolean deliveryCentre;
    private String deliveryCentreID;
    private boolean destinationCentre;
    private String destinationCentreID;
    private String dispatchID;
    private String orderID;
    private String valuationMode;

    public void setArrCargoInfo(ArrayList<CargoInfo> arrCargoInfo) {
        this.arrCargoInfo = arrCargoInfo;
    }

    public void setConsigneeInfo(LinkmanInfo consigneeInfo) {
        this.consigneeInfo = consigneeInfo;
    }

    public void setConsignorInfo(LinkmanInfo consignorInfo) {
        this.consignorInfo = consignorInfo;
    }

    public void setDeliveryCentre(boolean deliveryCentre) {
        this.deliveryCentre = deliveryCentre;
    }

    public void setDeliveryCentreID(String deliveryCentreID) {
        this.deliveryCentreID = deliveryCentreID;
    }

    public void setDestinationCentre(boolean destinationCentre) {
        this.destinationCentre = destinationCentre;
    }

    public void setDestinationCentreID(String destinationCentreID) {
        this.destinationCentreID = destinationCentreID;
    }

    public void setDispatchID(String dispatchID) {
        this.dispatchID = dispatchID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setValuationMode(String valuationMode) {
        this.valuationMode = valuationMode;
    }
}
