/*
 * Deletes one named image on a background thread through ImageProxy, then informs an optional
 * OnResultListener on the main thread. A null response means the deletion succeeded and leads to
 * onSuccess. A response whose hasError is true leads to onFailure with the server's code and
 * message.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.proxy.ImageProxy;
import com.beltara.mdp.callback.OnResultListener;
import com.beltara.mdp.response.BaseResponse;
import com.beltara.mdp.util.LogUtil;

public class DeleteImageTask extends AsyncTask<String, Integer, BaseResponse> {
    private Context context;
    private OnResultListener listener;
    private String imageName;

    public DeleteImageTask(Context context, String imageName, OnResultListener listener) {
        this.context = context;
        this.imageName = imageName;
        this.listener = listener;
    }

    protected BaseResponse doInBackground(String... strings) {
        LogUtil.i("ALCT", "DeleteImageTask --- DeleteImageTask...doInBackground");
        ImageProxy imageProxy = new ImageProxy();
        // Execute must be given at least four strings. They are forwarded in order as the first
        // four arguments to deleteImage, followed by the image name given at construction.
        return imageProxy.deleteImage(context, strings[0], strings[1], strings[2], strings[3], imageName);
    }

    protected void onPostExecute(BaseResponse response) {
        LogUtil.i("ALCT", "DeleteImageTask --- DeleteImageTask...onPostExecute");
        // A null response means the image was deleted
        if (response == null) {
            LogUtil.i("ALCT", "DeleteImageTask --- DeleteImageTask...delete "+ imageName + " image succeed");
            if (listener != null) {
                listener.onSuccess();
            }
        } else if (response.hasError()) {
            // The failure is passed to the listener first and logged afterwards.
            if (listener != null) {
                listener.onFailure(response.getErrorCode(), response.getErrorMessage());
            }
            LogUtil.e("ALCT", "DeleteImageTask --- DeleteImageTask...delete "+ imageName + " image failed");
        }
    }
}
