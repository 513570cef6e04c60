/*
 * The Gson model of one entry in RunningShipmentsResponse.shipments; its fields are set only by
 * parsing and read through Lombok getters.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

/**
 * One running shipment; distance is in kilometres.
 */
@Getter
@ToString
public class ShipmentItem {

    @SerializedName("shipmentCode")
    private String shipmentCode;

    @SerializedName("customerShipmentCode")
    private String customerShipmentCode;

    @SerializedName("firstPickupDate")
    private String firstPickupDate;

    @SerializedName("enterpriseCode")
    private String enterpriseCode;

    /**
     * Kilometres, while ApiHostProvider keeps the critical distance in metres, so convert before
     * comparing: 2.5 here is 2500 m.
     */
    @SerializedName("distance")
    private double distance;
}
