package com.beltara.mdp.response;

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

    /**
     * The Java field name differs from the JSON key, which is "oauthResponse".
     */
    @SerializedName("oauthResponse")
    private OAuthResponse oAuthResponse;

}
