/*
 * Fetches the collect-location settings with a GET, authorised by the current token from
 * TokenUtil.getToken, and parses the reply into CollectLocationConfigResponse.
 */
package com.beltara.mdp.proxy;

import android.content.Context;

import com.beltara.mdp.dao.ApiHostProvider;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.response.CollectLocationConfigResponse;
import com.beltara.mdp.util.AuthHeaderUtil;
import com.beltara.mdp.util.HttpClient;
import com.beltara.mdp.util.JsonUtil;
import com.beltara.mdp.util.LogUtil;

/**
 * Loads the location collection settings; any failure returns null.
 */
public class ConfigProxy {

    public CollectLocationConfigResponse loadCollectLocationConfig(final Context context) {
        try {
            String url = new ApiHostProvider().getApiHost(context) + "/api/v1/openapi/apps/collect-location-config";
            // TokenUtil.getToken can throw UnauthorizedException when no token is held; the catch
            // below turns that, like a network or parse error, into null.
            String responseStr = HttpClient.get(url, AuthHeaderUtil.buildAuthHeader(TokenUtil.getToken(context)));
            return JsonUtil.jsonToObject(responseStr, CollectLocationConfigResponse.class);
        } catch (Exception e) {
            LogUtil.e("ALCT", "ConfigProxy --- loadCollectLocationConfig failed: " + e.getMessage());
            // Null covers every failure alike, so the caller cannot tell a missing token from a
            // network error.
            return null;
        }
    }
}
