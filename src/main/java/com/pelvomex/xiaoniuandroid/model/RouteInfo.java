/*
 * A read-only route: its number, status, valuation mode, consignor and consignee, cargo list and
 * planned amounts.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RouteInfo implements Serializable {
    /**
     * The cargo list can be null when unset, so check it before iterating.
     */
    private ArrayList<CargoInfo> arrCargoInfo;
    private LinkmanInfo consigneeInfo;
    private LinkmanInfo consignorInfo;
    private AmountInfo planAmountInfo;
    private String routeNo;
    private String routeStatus;
    /**
     * valuationMode and routeStatus are Strings, so checks on them compare text.
     */
    private String valuationMode;

    public ArrayList<CargoInfo> getArrCargoInfo() {
        return arrCargoInfo;
    }

    public LinkmanInfo getConsigneeInfo() {
        return consigneeInfo;
    }

    public LinkmanInfo getConsignorInfo() {
        return consignorInfo;
    }

    public AmountInfo getPlanAmountInfo() {
        return planAmountInfo;
    }

    public String getRouteNo() {
        return routeNo;
    }

    public String getRouteStatus() {
        return routeStatus;
    }

    public String getValuationMode() {
        return valuationMode;
    }
}
