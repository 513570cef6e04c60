/*
 * Sends shipment image operations to the server: upload by POST, delete by DELETE, fetching one
 * image by GET, and listing image names by GET. Each method builds the shipments base URL from the
 * host provider, gets a token for the request tag, and wraps that token in auth headers. It then
 * parses the JSON reply. An UnauthorizedException becomes a response carrying code SS000001. Other
 * failures become SS000000 in upload and delete, and a null result in download and names. The
 * methods share no state, so they can be called in any order.
 */
package com.beltara.mdp.proxy;

import android.content.Context;

import com.beltara.mdp.dao.ApiHostProvider;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.exception.UnauthorizedException;
import com.beltara.mdp.request.ImageRequest;
import com.beltara.mdp.response.BaseResponse;
import com.beltara.mdp.response.DownLoadImageNamesResponse;
import com.beltara.mdp.response.DownloadImageResponse;
import com.beltara.mdp.util.AuthHeaderUtil;
import com.beltara.mdp.util.HttpClient;
import com.beltara.mdp.util.JsonUtil;
import com.beltara.mdp.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class ImageProxy {

    /**
     * Posts the request, serialized to JSON, to the base URL plus "images". Returns whatever
     * JsonUtil parses from the reply. The log line after parsing records whether that parse
     * produced null.
     */
    public BaseResponse uploadImage(final Context context, final ImageRequest request, final String requestTag) {
        String url = new ApiHostProvider().getApiHost(context) + "/api/v1/openapi/" + "shipments/";
        String responseStr;

        try {
            String token = TokenUtil.getToken(context, requestTag);
            Map<String, String> header = AuthHeaderUtil.buildAuthHeader(token);
            responseStr = HttpClient.post(url + "images", header, JsonUtil.objectToJson(request));
        } catch (UnauthorizedException e) {
            // An UnauthorizedException raised anywhere in the try is turned into a response with
            // code SS000001 and its fixed message. It is not passed to the caller.
            return new BaseResponse("SS000001", "\u8eab\u4efd\u9a8c\u8bc1\u5df2\u8fc7\u671f");
        } catch (Exception e) {
            LogUtil.e("ALCT", "OperateImageProxy --- " + " uploadImage failed: " + "The error message is " + e.getMessage());
            return new BaseResponse("SS000000",
                    "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
        }

        // Parsing sits outside the try, so an exception thrown by JsonUtil here reaches the caller
        // instead of becoming SS000000.
        BaseResponse response = JsonUtil.jsonToObject(responseStr, BaseResponse.class);
        LogUtil.i("ALCT", "Import response:" + response + "response is null?" + (response == null));
        return response;
    }

    /**
     * Sends a DELETE with no body. The query names the image type, the shipment code, and the file
     * name imageName + "." + ext. For example, imageName "a1" with ext "jpg" gives
     * fileName=a1.jpg.
     */
    public BaseResponse deleteImage(final Context context, final String shipmentCode, final String requestTag,
                                    final String imageName, final String ext, final String imageType) {
        String url = new ApiHostProvider().getApiHost(context) + "/api/v1/openapi/" + "shipments/";
        String shipmentCodeEncode = shipmentCode;

        // Only the shipment code is URL-encoded. A null code skips encoding and is concatenated as
        // the text "null". If encoding fails, the raw code is kept.
        if (shipmentCode != null) {
            try {
                shipmentCodeEncode = URLEncoder.encode(shipmentCode, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e("ALCT", "URLEncoder failed");
            }
        }

        String responseStr;
        try {
            String token = TokenUtil.getToken(context, requestTag);
            Map<String, String> header = AuthHeaderUtil.buildAuthHeader(token);
            responseStr = HttpClient.delete(url + "images?imageType=" + imageType
                    + "&shipmentCode=" + shipmentCodeEncode
                    + "&fileName=" + imageName + "." + ext, header, null);
        } catch (UnauthorizedException e) {
            return new BaseResponse("SS000001", "\u8eab\u4efd\u9a8c\u8bc1\u5df2\u8fc7\u671f");
        } catch (Exception e) {
            LogUtil.e("ALCT", "OperateImageProxy --- " + " deleteImage failed: " + "The error message is " + e.getMessage());
            return new BaseResponse("SS000000",
                    "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
        }

        // As in uploadImage, this parse is outside the try, so its exceptions propagate to the
        // caller.
        return JsonUtil.jsonToObject(responseStr, BaseResponse.class);
    }

    /**
     * Builds the same query as deleteImage but sends it with GET, then parses the reply through a
     * TypeToken into DownloadImageResponse. The result starts as null, so any failure other than
     * an unauthorized one returns null and callers must check for it.
     */
    public DownloadImageResponse downloadImage(final Context context, final String shipmentCode, final String requestTag,
                                                                    final String imageName, final String ext, final String imageType) {
        DownloadImageResponse response = null;
        String url = new ApiHostProvider().getApiHost(context) + "/api/v1/openapi/" + "shipments/";
        Type resultType = new TypeToken<DownloadImageResponse>() {
        }.getType();
        String shipmentCodeEncode = shipmentCode;

        if (shipmentCode != null) {
            try {
                shipmentCodeEncode = URLEncoder.encode(shipmentCode, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e("ALCT", "URLEncoder failed");
            }
        }

        try {
            String token = TokenUtil.getToken(context, requestTag);
            Map<String, String> header = AuthHeaderUtil.buildAuthHeader(token);
            String responseStr = HttpClient.get(url + "images?imageType=" + imageType
                    + "&shipmentCode=" + shipmentCodeEncode
                    + "&fileName=" + imageName + "." + ext, header);
            response = (DownloadImageResponse) JsonUtil.jsonToObject(responseStr, resultType);
        } catch (UnauthorizedException e) {
            // Creates an empty response and sets the code and message through setters. This type
            // is not built with the two-argument constructor used for BaseResponse.
            response = new DownloadImageResponse();
            response.setErrorCode("SS000001");
            response.setErrorMessage("\u8eab\u4efd\u9a8c\u8bc1\u5df2\u8fc7\u671f");
        } catch (Exception e) {
            LogUtil.e("ALCT", "OperateImageProxy --- " + " downloadImage failed: " + "The error message is " + e.getMessage());
        }

        return response;
    }

    /**
     * GETs "image-names", filtered by imageType and the encoded shipment code. The reply may be a
     * wrapped object or a plain JSON array, and both forms end up in a DownLoadImageNamesResponse.
     */
    public DownLoadImageNamesResponse getImageNames(final Context context, final String shipmentCode, final String requestTag, final String imageType) {
        String shipmentCodeEncode = shipmentCode;
        DownLoadImageNamesResponse response = null;
        String url = new ApiHostProvider().getApiHost(context) + "/api/v1/openapi/" + "shipments/";
        Type resultType = new TypeToken<ArrayList<String>>() {
        }.getType();

        if (shipmentCode != null) {
            try {
                shipmentCodeEncode = URLEncoder.encode(shipmentCode, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e("ALCT", "URLEncoder failed");
            }
        }

        try {
            String token = TokenUtil.getToken(context, requestTag);
            Map<String, String> header = AuthHeaderUtil.buildAuthHeader(token);
            String responseStr = HttpClient.get(url + "image-names?imageType=" + imageType
                    + "&shipmentCode=" + shipmentCodeEncode, header);
            // The first attempt reads the reply as the wrapped object form.
            response = JsonUtil.jsonToObject(responseStr, DownLoadImageNamesResponse.class);
            LogUtil.i("ALCT", "import get image names, response:" + response + ", response is null? " + (response == null));

            // the server may answer with a bare list of names
            if (response == null) {
                // The fallback reparses the same string as ArrayList<String> and wraps it. For
                // example, the body ["a.jpg","b.jpg"] yields a response holding two names and no
                // error code.
                response = new DownLoadImageNamesResponse();
                response.setImageNames((ArrayList<String>) JsonUtil.jsonToObject(responseStr, resultType));
            }
        } catch (UnauthorizedException e) {
            response = new DownLoadImageNamesResponse();
            response.setErrorCode("SS000001");
            response.setErrorMessage("\u8eab\u4efd\u9a8c\u8bc1\u5df2\u8fc7\u671f");
        } catch (Exception e) {
            // Any other failure is only logged and leaves response null, including a failure of
            // the fallback parse.
            LogUtil.e("ALCT", "OperateImageProxy --- " + " downloadImage failed: " + "The error message is " + e.getMessage());
        }

        return response;
    }
}
