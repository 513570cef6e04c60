/*
 * Serializable, read-only pair of delivery and destination AddressInfo objects; either may be null
 * when not filled.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class FrequentOrderAddress implements Serializable {
    private AddressInfo deliveryAddress;
    private AddressInfo destinationAddress;

    public AddressInfo getDeliveryAddress() {
        return deliveryAddress;
    }

    public AddressInfo getDestinationAddress() {
        return destinationAddress;
    }
}
