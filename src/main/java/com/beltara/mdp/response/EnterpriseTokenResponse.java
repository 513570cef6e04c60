/*
 * Pairs an enterprise code with its Oauth data; MultipleRegisterResponse holds a list of these,
 * one for each enterprise.
 */
package com.beltara.mdp.response;

import com.beltara.mdp.model.Oauth;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 单个Enterprise Token
 */
@Getter
@ToString
@EqualsAndHashCode
public class EnterpriseTokenResponse {

    @SerializedName("enterpriseCode")
    private String enterpriseCode;

    @SerializedName("oauthResponse")
    private Oauth oauthResponse;

}
