/*
 * Log upload settings: an interval and whether uploads are limited to Wi-Fi. A missing onlyWifi
 * key leaves it false.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class LogConfigResponse {

    @SerializedName("sdkUploadLogInterval")
    public int sdkUploadLogInterval;

    @SerializedName("onlyWifi")
    public boolean onlyWifi;
}
