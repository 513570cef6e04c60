package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.ToString;

/**
 * The driver's shipments that are picked up and not yet finished.
 */
@Getter
@ToString
public class RunningShipmentsResponse extends BaseResponse {

    /**
     * Null when the reply carries no list.
     */
    @SerializedName("shipments")
    private List<ShipmentItem> shipments;
}
