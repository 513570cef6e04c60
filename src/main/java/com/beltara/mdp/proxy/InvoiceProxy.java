/*
 * Fetches a page of driver invoices and confirms invoices on the server. getInvoices picks a path
 * segment from the status, formats the paging values into a URL template, and GETs it with auth
 * headers. confirmInvoice PUTs the serialized request. Both methods are static and share no state.
 * An unauthorized failure yields code SS000001 in both. Other failures make getInvoices return
 * null and confirmInvoice return SS000000.
 */
package com.beltara.mdp.proxy;

import android.content.Context;

import com.beltara.mdp.MDPLocationCollectionManager;
import com.beltara.mdp.dao.ApiHostProvider;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.exception.UnauthorizedException;
import com.beltara.mdp.request.ConfirmInvoiceRequest;
import com.beltara.mdp.response.BaseResponse;
import com.beltara.mdp.response.GetInvoicesResponse;
import com.beltara.mdp.util.AuthHeaderUtil;
import com.beltara.mdp.util.HttpClient;
import com.beltara.mdp.util.JsonUtil;
import com.beltara.mdp.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.Map;

public class InvoiceProxy {

    /**
     * Sends pageSize and currentPage into the query without checking them. This endpoint is under
     * v2, while confirmation uses v1.
     */
    public static GetInvoicesResponse getInvoices(final Context context, final String requestTag, final int pageSize, final int currentPage, int status) {
        String url = new ApiHostProvider().getApiHost(context);
        // MessageFormat leaves %s untouched as plain text. The numbers it inserts contain no %
        // sign, so the String.format pass that follows only replaces %s.
        String getTemplateUrl = url + "/api/v2/openapi/driver-invoices/%s?pageSize={0}&currentPage={1}";
        Type resultType = new TypeToken<GetInvoicesResponse>() {
        }.getType();
        GetInvoicesResponse response = null;

        // status 511 selects the unconfirmed invoices, any other value the confirmed ones
        if (status == MDPLocationCollectionManager.INVOICE_STATUS_UNCONFIRMED) {
            // MessageFormat fills {0} and {1} first, then String.format fills %s. Example:
            // pageSize 20, currentPage 1 gives "unconfirm?pageSize=20&currentPage=1". Numbers of
            // 1000 or more get grouping separators from MessageFormat.
            getTemplateUrl = String.format(MessageFormat.format(getTemplateUrl, pageSize, currentPage), "unconfirm");
        } else {
            // Every status other than the unconfirmed one selects "confirmed", including zero and
            // negative values.
            getTemplateUrl = String.format(MessageFormat.format(getTemplateUrl, pageSize, currentPage), "confirmed");
        }

        try {
            String token = TokenUtil.getToken(context, requestTag);
            Map<String, String> header = AuthHeaderUtil.buildAuthHeader(token);
            // Network and parse errors both fall into the generic catch below.
            response = (GetInvoicesResponse) JsonUtil.jsonToObject(HttpClient.get(getTemplateUrl, header), resultType);
        } catch (UnauthorizedException e) {
            response = new GetInvoicesResponse();
            response.setErrorCode("SS000001");
            response.setErrorMessage("\u8eab\u4efd\u9a8c\u8bc1\u5df2\u8fc7\u671f");
        } catch (Exception e) {
            // Only logs the failure, so the method returns null in this case.
            LogUtil.e("ContentValues", "InvoiceProxy --- " + " Get invoices failed: " + "The error message is " + e.getMessage());
        }

        return response;
    }

    /**
     * PUTs the serialized ConfirmInvoiceRequest to the v1 confirm endpoint. Both catch branches
     * return a non-null BaseResponse. The success path returns whatever the parser yields.
     */
    public static BaseResponse confirmInvoice(final Context context, final String requestTag, final ConfirmInvoiceRequest request) {
        BaseResponse response = null;
        Type resultType = new TypeToken<BaseResponse>() {
        }.getType();
        String url = new ApiHostProvider().getApiHost(context) + "/api/v1/openapi/driver-invoices/confirm";

        try {
            String token = TokenUtil.getToken(context, requestTag);
            Map<String, String> header = AuthHeaderUtil.buildAuthHeader(token);
            response = (BaseResponse) JsonUtil.jsonToObject(HttpClient.put(url, header, JsonUtil.objectToJson(request)), resultType);
        } catch (UnauthorizedException e) {
            response = new BaseResponse("SS000001", "\u8eab\u4efd\u9a8c\u8bc1\u5df2\u8fc7\u671f");
        } catch (Exception e) {
            LogUtil.e("ContentValues", "InvoiceProxy --- " + " confirm invoice failed: " + "The error message is " + e.getMessage());
            response = new BaseResponse("SS000000",
                    "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
        }

        return response;
    }
}
