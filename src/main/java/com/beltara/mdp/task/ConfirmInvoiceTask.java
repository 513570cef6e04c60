/*
 * Sends an invoice confirmation for one enterprise on a background thread through the static
 * InvoiceProxy.confirmInvoice. It then passes the outcome to an optional OnResultListener on the
 * main thread. The proxy signals success by returning null, so the null branch calls onSuccess. A
 * response whose hasError is true calls onFailure with its code and message.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.proxy.InvoiceProxy;
import com.beltara.mdp.request.ConfirmInvoiceRequest;
import com.beltara.mdp.callback.OnResultListener;
import com.beltara.mdp.response.BaseResponse;
import com.beltara.mdp.util.LogUtil;

public class ConfirmInvoiceTask extends AsyncTask<ConfirmInvoiceRequest, Integer, BaseResponse> {

    private Context context;
    private OnResultListener listener;
    private String enterpriseCode;

    public ConfirmInvoiceTask(Context context, String enterpriseCode, OnResultListener listener) {
        this.context = context;
        this.listener = listener;
        this.enterpriseCode = enterpriseCode;
    }

    @Override
    protected BaseResponse doInBackground(ConfirmInvoiceRequest... confirmInvoiceRequests) {
        LogUtil.i("ALCT", "ConfirmInvoiceTask --- doInBackground");
        // Only the first request is sent; the enterprise code comes from the constructor, not from
        // the task arguments.
        return InvoiceProxy.confirmInvoice(context, enterpriseCode, confirmInvoiceRequests[0]);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        LogUtil.i("ALCT", "ConfirmInvoiceTask --- onPostExecute");
        // A null response means the confirmation went through
        if (response == null) {
            LogUtil.i("ALCT", "ConfirmInvoiceTask --- succeed");
            // The listener may be null, in which case the outcome is only logged.
            if (listener != null) {
                listener.onSuccess();
            }
        } else if (response.hasError()) {
            LogUtil.e("ALCT", "ConfirmInvoiceTask --- failed, error message is " + response.getErrorMessage());
            if (listener != null) {
                listener.onFailure(response.getErrorCode(), response.getErrorMessage());
            }
        }
    }
}
