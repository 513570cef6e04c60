/*
 * Uploads a log request by serializing it with Gson and posting it with an auth header from the
 * token lookup. The serialization sits inside the try, so an OutOfMemoryError while building or
 * sending the body returns code SS000002 instead of ending the process. Any other exception
 * returns SS000000.
 */
package com.beltara.mdp.proxy;

import android.content.Context;

import com.beltara.mdp.dao.ApiHostProvider;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.request.LogUploadRequest;
import com.beltara.mdp.response.BaseResponse;
import com.beltara.mdp.util.AuthHeaderUtil;
import com.beltara.mdp.util.HttpClient;
import com.beltara.mdp.util.JsonUtil;
import com.beltara.mdp.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LogUploadProxy {

    public static BaseResponse uploadLog(final Context context, final LogUploadRequest request) {
        LogUtil.i("ALCT", "UploadLogProxy ------ " + " begin to upload log");
        BaseResponse response = null;
        String url = new ApiHostProvider().getApiHost(context) + "/api/v1/openapi/apps/upload-log";
        Type resultType = new TypeToken<BaseResponse>() {
        }.getType();

        try {
            String body = new Gson().toJson(request);
            response = (BaseResponse) JsonUtil.jsonToObject(HttpClient.post(url, AuthHeaderUtil.buildAuthHeader(TokenUtil.getToken(context)), body), resultType);
        } catch (OutOfMemoryError e) {
            response = new BaseResponse("SS000002", "\u6587\u4ef6\u8fc7\u5927");
        } catch (Exception e) {
            LogUtil.e("ALCT", "uploadLog " + "failed : The error message is " + e.getMessage());
            response = new BaseResponse("SS000000",
                    "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
        }

        return response;
    }
}
