/*
 * Gson model pairing one driver identity string with a list of enterprise identities.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class MultiIdentity {
    /**
     * Stays null when the JSON key is absent.
     */
    @SerializedName("enterpriseIdentities")
    private List<EnterpriseIdentity> enterpriseIdentities;

    @SerializedName("driverIdentity")
    private String driverIdentity;
}
