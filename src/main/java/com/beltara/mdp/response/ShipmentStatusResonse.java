/*
 * Status of one shipment, identified by enterprise code and shipment code, on top of the code and
 * message from BaseResponse.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class ShipmentStatusResonse extends BaseResponse implements Serializable {

    @SerializedName("enterpriseCode")
    private String enterpriseCode;

    @SerializedName("shipmentCode")
    private String shipmentCode;

    /**
     * A numeric status, separate from the inherited string code that hasError checks.
     */
    @SerializedName("statusCode")
    private int statusCode;

}
