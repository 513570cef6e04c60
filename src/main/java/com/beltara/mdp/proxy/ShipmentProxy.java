/*
 * Performs shipment-level calls: an operation chosen by action (PUT), an NFC check (POST), the
 * list of running shipments (GET), and a shipment's detail (GET). Each method builds its URL, gets
 * a token for the tag or enterprise code, and parses the JSON reply. Failures are handled
 * differently in each. operateShipment always returns an object with the codes set. checkNfc
 * throws BaseException. getRunningShipments returns an empty instance. getShipmentStatus returns
 * null.
 */
package com.beltara.mdp.proxy;

import android.content.Context;

import com.beltara.mdp.dao.ApiHostProvider;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.exception.BaseException;
import com.beltara.mdp.exception.UnauthorizedException;
import com.beltara.mdp.request.NfcCheckRequest;
import com.beltara.mdp.request.ShipmentOperateRequest;
import com.beltara.mdp.response.CheckNfcResponse;
import com.beltara.mdp.response.RunningShipmentsResponse;
import com.beltara.mdp.response.ShipmentResponse;
import com.beltara.mdp.response.ShipmentStatusResonse;
import com.beltara.mdp.util.AuthHeaderUtil;
import com.beltara.mdp.util.HttpClient;
import com.beltara.mdp.util.JsonUtil;
import com.beltara.mdp.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class ShipmentProxy {

    /**
     * The action string picks both the API version and the last path segment. "pickup" goes to the
     * v2 path ending in shipments/pickup. Any other action, for example "unload", goes to the v1
     * path ending in shipments/unload.
     */
    public ShipmentResponse operateShipment(final Context context, final ShipmentOperateRequest request, final String requestTag) {
        String url = new ApiHostProvider().getApiHost(context);

        if ("pickup".equals(request.getAction())) {
            url += "/api/v2/openapi/" + "shipments/";
        } else {
            url += "/api/v1/openapi/" + "shipments/";
        }

        // The response is created up front so the catch branches can set codes on it. On success
        // it is replaced by the parsed object.
        ShipmentResponse response = new ShipmentResponse();
        Type resultType = new TypeToken<ShipmentResponse>() {
        }.getType();

        try {
            String token = TokenUtil.getToken(context, requestTag);
            Map<String, String> header = AuthHeaderUtil.buildAuthHeader(token);
            String resultJSon = HttpClient.put(url + request.getAction(), header, JsonUtil.objectToJson(request));
            LogUtil.i("ALCT", request.getAction() + " shipment result is " + resultJSon);
            response = (ShipmentResponse) JsonUtil.jsonToObject(resultJSon, resultType);
        } catch (UnauthorizedException e) {
            response.setErrorCode("SS000001");
            response.setErrorMessage("\u8eab\u4efd\u9a8c\u8bc1\u5df2\u8fc7\u671f");
        } catch (Exception e) {
            LogUtil.e("ALCT", "OperateShipmentProxy --- " + " operateShipment failed: " + "The error message is " + e.getMessage());
            response.setErrorCode("SS000000");
            response.setErrorMessage("\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
        }

        return response;
    }

    /**
     * Posts to "nfc-check". An unauthorized failure returns early with code SS000001. Every other
     * failure is logged and rethrown as BaseException, so callers must handle that exception.
     */
    public CheckNfcResponse checkNfc(final Context context, final NfcCheckRequest request, final String requestTag) {
        String url = new ApiHostProvider().getApiHost(context) + "/api/v1/openapi/" + "shipments/";
        CheckNfcResponse response = null;
        Type resultType = new TypeToken<CheckNfcResponse>() {
        }.getType();

        try {
            String token = TokenUtil.getToken(context, requestTag);
            Map<String, String> header = AuthHeaderUtil.buildAuthHeader(token);
            String responseStr = HttpClient.post(url + "nfc-check", header, JsonUtil.objectToJson(request));
            response = (CheckNfcResponse) JsonUtil.jsonToObject(responseStr, resultType);
        } catch (UnauthorizedException e) {
            response = new CheckNfcResponse();
            response.setErrorCode("SS000001");
            response.setErrorMessage("\u8eab\u4efd\u9a8c\u8bc1\u5df2\u8fc7\u671f");
            return response;
        } catch (Exception e) {
            LogUtil.e("ALCT", "OperateShipmentProxy --- " + " checkNfc failed: " + "The error message is " + e.getMessage());
            throw new BaseException();
        }

        // This line is reached only when the request and the parse finished without an exception.
        LogUtil.i("ALCT", "CheckNfcTask result is " + response.isValidated());
        return response;
    }

    /**
     * The request tag is used for the token lookup and is also logged. There is no unauthorized
     * branch. Any failure returns the empty instance created below, never null.
     */
    public RunningShipmentsResponse getRunningShipments(final Context context, final String requestTag) {
        LogUtil.i("ALCT", "getRunningShipmentsByEnterpriseCode, enterpriseCode is " + requestTag);
        String url = new ApiHostProvider().getApiHost(context) + "/api/v1/openapi/" + "shipments/" + "driver-executing-shipment";
        RunningShipmentsResponse response = new RunningShipmentsResponse();
        Type resultType = new TypeToken<RunningShipmentsResponse>() {
        }.getType();

        try {
            String token = TokenUtil.getToken(context, requestTag);
            Map<String, String> header = AuthHeaderUtil.buildAuthHeader(token);
            String runningShipments = HttpClient.get(url, header);
            LogUtil.i("ALCT", "runningShipments is " + runningShipments);
            response = (RunningShipmentsResponse) JsonUtil.jsonToObject(runningShipments, resultType);
        } catch (Exception e) {
            LogUtil.e("ALCT", "OperateShipmentProxy --- " + " getImage failed: " + "The error message is " + e.getMessage());
        }

        return response;
    }

    /**
     * The enterprise code serves as the request tag for the token, and the shipment code is
     * appended to the detail path. Any failure leaves the result null.
     */
    public ShipmentStatusResonse getShipmentStatus(final Context context, final String enterpriseCode, final String shipmentCode) {
        LogUtil.i("ALCT", "getShipmentStatus, enterpriseCode is " + enterpriseCode + ", + shipmentCode " + shipmentCode);
        String url = new ApiHostProvider().getApiHost(context) + "/api/v1/openapi/" + "shipments/detail/" + shipmentCode;
        Type resultType = new TypeToken<ShipmentStatusResonse>() {
        }.getType();
        ShipmentStatusResonse response = null;

        try {
            String token = TokenUtil.getToken(context, enterpriseCode);
            Map<String, String> header = AuthHeaderUtil.buildAuthHeader(token);
            String resultJSon = HttpClient.get(url, header);
            response = (ShipmentStatusResonse) JsonUtil.jsonToObject(resultJSon, resultType);
        } catch (Exception e) {
            LogUtil.e("ALCT", "OperateShipmentProxy --- " + " getImage failed: " + "The error message is " + e.getMessage());
        }

        return response;
    }
}
