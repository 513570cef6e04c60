/*
 * Carries only the driver code. Gson ignores unmapped keys, so any code or message in the JSON is
 * dropped.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class GetDriverInfoResponse {

    @SerializedName("driverCode")
    private String driverCode;

}
