/*
 * Describes a line between a delivery city and a destination city, with its ID, the user behind it
 * and two prices.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class LineAbstractInfo implements Serializable {
    private String deliveryCity;
    private String destinationCity;
    /**
     * heavyPrice and lightPrice are boxed Doubles, so they can be null, and unboxing a null one
     * into a double throws NullPointerException.
     */
    private Double heavyPrice;
    private Double lightPrice;
    private String lineID;
    private UserAbstractInfo userAbstractInfo;

    public String getDeliveryCity() {
        return deliveryCity;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public Double getHeavyPrice() {
        return heavyPrice;
    }

    public Double getLightPrice() {
        return lightPrice;
    }

    public String getLineID() {
        return lineID;
    }

    public UserAbstractInfo getUserAbstractInfo() {
        return userAbstractInfo;
    }
}
