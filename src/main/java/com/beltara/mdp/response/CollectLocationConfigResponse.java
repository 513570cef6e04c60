/*
 * Location-collection settings: a critical distance and a short and a long interval. It maps its
 * own code and message because it does not extend BaseResponse.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class CollectLocationConfigResponse {

    @SerializedName("distance")
    private int shipmentDistanceCritical;

    /**
     * The JSON keys are minTimeSeconds and maxTimeSeconds, even though the field names differ.
     */
    @SerializedName("minTimeSeconds")
    private int collectLocationIntervalShort;

    @SerializedName("maxTimeSeconds")
    private int collectLocationIntervalLong;

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;
}
