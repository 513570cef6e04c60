/*
 * Token pair with its expiry, plus the code and message it maps itself. It does not extend
 * BaseResponse, so hasError is not available on it.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class GetTokenResponse {

    @SerializedName("token")
    private String token;

    @SerializedName("refreshToken")
    private String refreshToken;

    /**
     * Held as a long, so large expiry values fit without int overflow.
     */
    @SerializedName("expiryIn")
    private long expiryIn;

    @SerializedName("code")
    private String errorCode;

    @SerializedName("message")
    private String errorMessage;

}
