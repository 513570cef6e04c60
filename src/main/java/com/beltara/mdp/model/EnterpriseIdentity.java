/*
 * Gson maps enterpriseCode, appIdentity and appKey to fields of the same names.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Enterprise Identity model.
 *
 */
@Data
public class EnterpriseIdentity {
    @SerializedName("enterpriseCode")
    private String enterpriseCode;

    @SerializedName("appIdentity")
    private String appIdentity;

    @SerializedName("appKey")
    private String appKey;
}
