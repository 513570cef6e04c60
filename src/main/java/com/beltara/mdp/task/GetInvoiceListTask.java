/*
 * Loads invoices for one enterprise through the static InvoiceProxy.getInvoices on a background
 * thread and reports the result to an optional OnDownloadResultListener on the main thread. Unlike
 * the confirmation task, a null response here counts as a failure and gets a fixed code and
 * message. A response with an error forwards its own code and message, and any other response is
 * handed whole to onSuccess.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.proxy.InvoiceProxy;
import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.response.GetInvoicesResponse;
import com.beltara.mdp.util.LogUtil;

public class GetInvoiceListTask extends AsyncTask<Integer, Integer, GetInvoicesResponse> {
    private Context context;
    private OnDownloadResultListener listener;
    private String enterpriseCode;

    public GetInvoiceListTask(Context context, String enterpriseCode, OnDownloadResultListener listener) {
        this.context = context;
        this.listener = listener;
        this.enterpriseCode = enterpriseCode;
    }

    protected GetInvoicesResponse doInBackground(Integer... integers) {
        LogUtil.i("ALCT", "GetInvoiceListTask --- doInBackground");
        // Execute must be given at least three Integers. They are forwarded in order after the
        // enterprise code from the constructor.
        return InvoiceProxy.getInvoices(context, enterpriseCode, integers[0], integers[1], integers[2]);
    }

    protected void onPostExecute(GetInvoicesResponse response) {
        LogUtil.i("ALCT", "GetInvoiceListTask --- onPostExecute");
        if (response == null) {
            LogUtil.e("ALCT", "GetInvoiceListTask --- get invoice list failed");
            if (listener != null) {
                listener.onFailure("SS000000", "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
            }
        } else if (response.hasError()) {
            LogUtil.e("ALCT", "GetInvoiceListTask --- get invoice list failed");
            if (listener != null) {
                listener.onFailure(response.getErrorCode(), response.getErrorMessage());
            }
        } else {
            LogUtil.i("ALCT", "GetInvoiceListTask --- get invoice list succeed");
            if (listener != null) {
                // The whole response object is passed, so the caller extracts the invoices from
                // it.
                listener.onSuccess(response);
            }
        }
    }
}
