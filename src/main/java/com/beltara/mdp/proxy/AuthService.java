/*
 * Makes the three OAuth calls against the stored API host: single sign-in, sign-in to several
 * enterprises, and token refresh. Each builds the URL as host plus OAUTH_PATH plus the endpoint,
 * posts the request as JSON and parses the reply with JsonUtil. The sign-ins send no auth header,
 * while the refresh sends the expired token. A failure at any step is logged and turned into null,
 * so callers check for null instead of catching.
 */
package com.beltara.mdp.proxy;

import android.content.Context;

import com.beltara.mdp.dao.ApiHostProvider;
import com.beltara.mdp.model.Oauth;
import com.beltara.mdp.request.MultipleTokenRequest;
import com.beltara.mdp.request.TokenRequest;
import com.beltara.mdp.response.GetTokenResponse;
import com.beltara.mdp.response.MultipleRegisterResponse;
import com.beltara.mdp.util.AuthHeaderUtil;
import com.beltara.mdp.util.HttpClient;
import com.beltara.mdp.util.JsonUtil;
import com.beltara.mdp.util.LogUtil;

import java.util.Collections;

/**
 * Signs a driver in and refreshes tokens. Every failure returns null.
 */
public class AuthService {

    /**
     * saveApiHost strips a trailing slash from the host, so joining it with this leading slash
     * yields exactly one slash before api.
     */
    private static final String OAUTH_PATH = "/api/v1/openapi/oauth/";

    public GetTokenResponse getToken(final Context context, final TokenRequest request) {
        try {
            String url = new ApiHostProvider().getApiHost(context) + OAUTH_PATH + "token";
            // The null header means the sign-in goes out unauthenticated; the whole TokenRequest,
            // identity included, is the body.
            return JsonUtil.jsonToObject(HttpClient.post(url, null, JsonUtil.objectToJson(request)), GetTokenResponse.class);
        } catch (Exception e) {
            LogUtil.e("ALCT", "AuthService --- getToken failed: " + e.getMessage());
            return null;
        }
    }

    public MultipleRegisterResponse getMultipleToken(final Context context, final MultipleTokenRequest request) {
        try {
            // Same flow as getToken but against multiple-token, parsing into
            // MultipleRegisterResponse.
            String url = new ApiHostProvider().getApiHost(context) + OAUTH_PATH + "multiple-token";
            return JsonUtil.jsonToObject(HttpClient.post(url, null, JsonUtil.objectToJson(request)), MultipleRegisterResponse.class);
        } catch (Exception e) {
            LogUtil.e("ALCT", "AuthService --- getMultipleToken failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Trades the refresh token of an expired token ("Bearer ...", sent as the Authorization
     * header) for a new token.
     */
    public static Oauth refreshOauth(final Context context, final String token, final String refreshToken) {
        try {
            String url = new ApiHostProvider().getApiHost(context) + OAUTH_PATH + "refresh-token";
            // The body is a one-key JSON object, {"refreshToken": value}.
            String body = JsonUtil.objectToJson(Collections.singletonMap("refreshToken", refreshToken));
            // Here the expired token is sent through AuthHeaderUtil as the header, unlike the two
            // sign-ins.
            return JsonUtil.jsonToObject(HttpClient.post(url, AuthHeaderUtil.buildAuthHeader(token), body), Oauth.class);
        } catch (Exception e) {
            LogUtil.e("ALCT", "AuthService --- refreshOauth failed: " + e.getMessage());
            return null;
        }
    }
}
