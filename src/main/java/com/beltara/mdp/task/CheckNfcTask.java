/*
 * Checks on a background thread whether an NFC check request matches a shipment, calling
 * ShipmentProxy with the token given at construction, then reports on the main thread through
 * OnResultListener. A BaseException from the proxy is turned into a response that carries the
 * error, so onPostExecute has four cases to handle: a null response, a set error code, a false
 * validation flag, or success. Only the last case calls onSuccess. Each other case calls onFailure
 * with either the response's own code and message or a fixed code and message.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.proxy.ShipmentProxy;
import com.beltara.mdp.request.NfcCheckRequest;
import com.beltara.mdp.callback.OnResultListener;
import com.beltara.mdp.exception.BaseException;
import com.beltara.mdp.response.CheckNfcResponse;
import com.beltara.mdp.util.LogUtil;
import com.beltara.mdp.util.StringUtil;

public class CheckNfcTask extends AsyncTask<NfcCheckRequest, Integer, CheckNfcResponse> {
    private OnResultListener listener;
    private Context context;
    private String token;

    public CheckNfcTask(Context context, OnResultListener listener, String token){
        this.context = context;
        this.listener = listener;
        this.token = token;
    }

    protected CheckNfcResponse doInBackground(NfcCheckRequest... nfcCheckRequests) {
        LogUtil.i("ALCT", "CheckNfcTask --- CheckNfcTask...doInBackground");
        CheckNfcResponse response;
        try {
            // Only the first request in the varargs is used, so execute must be given at least
            // one.
            response = new ShipmentProxy().checkNfc(context, nfcCheckRequests[0], token);
        } catch (BaseException e) {
            // The exception becomes a response instead of being rethrown, so the failure still
            // reaches the listener; the exception's error string fills both the code and the
            // message fields.
            response = new CheckNfcResponse();
            response.setErrorCode(e.getError());
            response.setErrorMessage(e.getError());
        }
        return response;
    }

    protected void onPostExecute(CheckNfcResponse response) {
        LogUtil.i("ALCT", "CheckNfcTask --- CheckNfcTask...onPostExecute");
        // Reached only if the proxy itself returns null, because the catch block always builds a
        // response.
        if (response == null){
            LogUtil.e("ALCT", "CheckNfcTask --- Check nfc task failed.");
            listener.onFailure("SS000000", "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
        } else {
            LogUtil.i("ALCT", "CheckNfcTask --- CheckNfcTask result is " + response.isValidated());
            // A non-empty error code is checked before the validation flag, so a response that has
            // an error code fails even if its validated flag is true.
            if (!StringUtil.isEmpty(response.getErrorCode())){
                LogUtil.e("ALCT", "CheckNfcTask --- The error message is " + response.getErrorMessage());
                listener.onFailure(response.getErrorCode(),response.getErrorMessage());
            } else {
                if (!response.isValidated()){
                    LogUtil.e("ALCT", "CheckNfcTask --- nfc is not match.");
                    listener.onFailure("OB010502", "NFC\u4e0e\u8fd0\u5355\u4e0d\u5339\u914d");
                } else {
                    LogUtil.i("ALCT", "CheckNfcTask --- CheckNfcTask succeed..");
                    listener.onSuccess();
                }
            }
        }
    }
}
