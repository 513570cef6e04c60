/*
 * Upload interval and collection period settings. The fields are public, so they can be read
 * directly as well as through the Lombok getters.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class LocationConfigResponse {

    @SerializedName("sdkUploadInterval")
    public int sdkUploadInterval;

    @SerializedName("sdkCollectLocationPeriod")
    public int sdkCollectLocationPeriod;
}
