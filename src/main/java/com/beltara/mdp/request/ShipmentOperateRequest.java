package com.beltara.mdp.request;

import com.beltara.mdp.model.Goods;
import com.beltara.mdp.model.Location;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

/**
 * Body of a shipment step (pickup, unload, sign, pod): where it happened and, when signing, the
 * goods received. The action names the endpoint.
 */
@Getter
public class ShipmentOperateRequest {

    /**
     * transient keeps the action out of the JSON body. It picks only the endpoint and, in
     * OperateShipmentTask, the follow-up step.
     */
    private transient String action;

    @SerializedName("shipmentCode")
    private String shipmentCode;

    @SerializedName("location")
    private Location location;

    /**
     * Null for every step except sign.
     */
    @SerializedName("goods")
    private List<Goods> goods;

    public ShipmentOperateRequest(String action, String shipmentCode, Location location, List<Goods> goods) {
        this.action = action;
        this.shipmentCode = shipmentCode;
        this.location = location;
        this.goods = goods;
    }
}
