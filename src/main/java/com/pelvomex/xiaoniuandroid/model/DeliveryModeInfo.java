/*
 * Read-only holder for a delivery mode's description text; null when never filled.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class DeliveryModeInfo implements Serializable {
    private String deliveryModeDesc;

    public String getDeliveryModeDesc() {
        return deliveryModeDesc;
    }
}
