/*
 * Result of registering with several enterprises at once: one EnterpriseTokenResponse for each
 * enterprise, plus code and message.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 多个注册接口返回报文格式
 */
@Getter
@ToString
@EqualsAndHashCode
public class MultipleRegisterResponse {

    /**
     * Stays null when the JSON has no oauthResponse key, so check it before iterating.
     */
    @SerializedName("oauthResponse")
    private List<EnterpriseTokenResponse> oauthResponse;

    @SerializedName("code")
    private String errorCode;

    @SerializedName("message")
    private String errorMessage;

}
