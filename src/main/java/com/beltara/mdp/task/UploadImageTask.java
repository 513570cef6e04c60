/*
 * Uploads one shipment image off the main thread and tells an optional listener how it went.
 * doInBackground hands the context, the first request and the enterprise code to ImageProxy.
 * onPostExecute then runs on the main thread and turns the reply into either onFailure, carrying
 * the server's error code and message, or onSuccess.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.callback.OnResultListener;
import com.beltara.mdp.proxy.ImageProxy;
import com.beltara.mdp.request.ImageRequest;
import com.beltara.mdp.response.BaseResponse;
import com.beltara.mdp.util.LogUtil;

/**
 * Uploads one shipment image and reports it.
 */
public class UploadImageTask extends AsyncTask<ImageRequest, Integer, BaseResponse> {
    private Context context;
    private OnResultListener listener;
    private String enterpriseCode;

    public UploadImageTask(Context context, String enterpriseCode, OnResultListener listener) {
        this.context = context;
        this.enterpriseCode = enterpriseCode;
        this.listener = listener;
    }

    protected BaseResponse doInBackground(ImageRequest... requests) {
        LogUtil.i("ALCT", "UploadImageTask --- doInBackground");
        // Only the first request is sent, so execute must be given at least one; any further
        // requests are ignored.
        return new ImageProxy().uploadImage(context, requests[0], enterpriseCode);
    }

    protected void onPostExecute(BaseResponse response) {
        LogUtil.i("ALCT", "UploadImageTask --- onPostExecute");
        // An empty reply (null) or one without an error code means the image was stored.
        if (response != null && response.hasError()) {
            // With no listener the outcome is only logged, in both branches.
            if (listener != null) {
                listener.onFailure(response.getErrorCode(), response.getErrorMessage());
            }
        } else if (listener != null) {
            listener.onSuccess();
        }
    }
}
