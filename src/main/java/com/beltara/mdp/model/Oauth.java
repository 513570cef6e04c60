/*
 * Token response: BaseResponse fields plus an access token, refresh token and expiryIn value, all
 * mapped by Gson.
 */
package com.beltara.mdp.model;

import com.beltara.mdp.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Oauth extends BaseResponse {
    @SerializedName("token")
    private String token;

    @SerializedName("refreshToken")
    private String refreshToken;

    @SerializedName("expiryIn")
    private long expiryIn;
}
