/*
 * Serializable, read-only goods group: cargo list, vehicle needs list, comment, consignee,
 * consignor and total price as a string.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsGroupInfo implements Serializable {
    private ArrayList<CargoInfo> arrCargoInfo;
    private ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo;
    private String comment;
    private LinkmanInfo consigneeInfo;
    private LinkmanInfo consignorInfo;
    /**
     * Text rather than a number, so parse it before any arithmetic and expect null when it is
     * absent.
     */
    private String totalPrice;

    /**
     * Returns the list itself, not a copy.
     */
    public ArrayList<CargoInfo> getArrCargoInfo() {
        return arrCargoInfo;
    }

    public ArrayList<VehicleNeedsInfo> getArrVehicleNeedsInfo() {
        return arrVehicleNeedsInfo;
    }

    public String getComment() {
        return comment;
    }

    public LinkmanInfo getConsigneeInfo() {
        return consigneeInfo;
    }

    public LinkmanInfo getConsignorInfo() {
        return consignorInfo;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
