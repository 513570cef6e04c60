/*
 * Bundles an order, dispatch and cargo ID with new quantity, volume and weight strings plus a
 * settle-price flag. The class only writes its fields; no method reads them back, so the values
 * cannot be returned through it.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CargoAmountAdjustInfo implements Serializable {
    private boolean adjustSettlePrice;
    private String cargoID;
    private String dispatchID;
    private String orderID;
    private String quantity;
    private String volume;
    private String weight;

    /**
     * The field is a primitive, so it is false rather than null when never set.
     */
    public void setAdjustSettlePrice(boolean adjustSettlePrice) {
        this.adjustSettlePrice = adjustSettlePrice;
    }

    public void setCargoID(String cargoID) {
        this.cargoID = cargoID;
    }

    public void setDispatchID(String dispatchID) {
        this.dispatchID = dispatchID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
