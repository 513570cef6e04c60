/*
 * Uploads a batch of phone locations to the phone-trace endpoint. It first replaces the request's
 * location list with the output of LocationFilter, then serializes the request with Gson. The body
 * is posted with an auth header built from a token looked up without a request tag. Every
 * exception, including an unauthorized one, is turned into code SS000000.
 */
package com.beltara.mdp.proxy;

import android.content.Context;

import com.beltara.mdp.dao.ApiHostProvider;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.request.LocationRequest;
import com.beltara.mdp.response.BaseResponse;
import com.beltara.mdp.util.AuthHeaderUtil;
import com.beltara.mdp.util.HttpClient;
import com.beltara.mdp.util.JsonUtil;
import com.beltara.mdp.util.LocationFilter;
import com.beltara.mdp.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class LocationProxy {

    /**
     * Modifies the caller's request in place. After this call, the request holds the filtered list
     * rather than the original one.
     */
    public BaseResponse uploadLocation(final Context context, final LocationRequest request) {
        String locationUrl = new ApiHostProvider().getApiHost(context) + "/api/v1/openapi/apps/phone-trace";
        // 过滤位置数据
        request.setLocations(LocationFilter.filterLocations(request.getLocations()));
        Type resultType = new TypeToken<BaseResponse>() {
        }.getType();
        BaseResponse response = null;
        // The body is built after filtering, so only the locations that were kept are sent and
        // logged.
        String body = new Gson().toJson(request);

        LogUtil.i("ALCT", "LocationServiceProxy --- begin execute method: LocationServiceProxy.uploadLocationToServer ");
        LogUtil.i("ALCT", "LocationServiceProxy --- uploadLocationToServer request Body is " + body);
        LogUtil.i("ALCT", "LocationServiceProxy --- uploadLocationToServer url is " + locationUrl);

        try {
            String token = TokenUtil.getToken(context);
            Map<String, String> header = AuthHeaderUtil.buildAuthHeader(token);
            response = (BaseResponse) JsonUtil.jsonToObject(HttpClient.post(locationUrl, header, body), resultType);
        } catch (Exception e) {
            LogUtil.i("ALCT", "LocationServiceProxy --- " + "uploadLocationToServer " + "failed : The error message is " + e.getMessage());
            response = new BaseResponse("SS000000",
                    "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
        }

        return response;
    }
}
