/*
 * Gson maps the enterprise code, app identity and key, and driver identity to fields of the same
 * names.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Identity model.
 *
 */
@Data
public class Identity {
    @SerializedName("enterpriseCode")
    private String enterpriseCode;

    @SerializedName("appIdentity")
    private String appIdentity;

    @SerializedName("appKey")
    private String appKey;

    @SerializedName("driverIdentity")
    private String driverIdentity;
}
