/*
 * Gets a list of image names through ImageProxy on a background thread and gives it to an optional
 * OnDownloadResultListener on the main thread. A null response gets a fixed code and message. A
 * response with an error forwards its own code and message. Any other response sends its
 * getImageNames result to onSuccess. In each branch the listener is called before the outcome is
 * logged.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.proxy.ImageProxy;
import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.response.DownLoadImageNamesResponse;
import com.beltara.mdp.util.LogUtil;

public class GetImageNamesTask extends AsyncTask<String, Integer, DownLoadImageNamesResponse> {
    private Context context;
    private OnDownloadResultListener listener;

    public GetImageNamesTask(Context context, OnDownloadResultListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * The private no-argument constructor keeps callers on the constructor that supplies the
     * context and listener.
     */
    private GetImageNamesTask(){}

    protected DownLoadImageNamesResponse doInBackground(String... strings) {
        LogUtil.i("ALCT", "GetImageNamesTask ---  GetImageNamesTask...doInBackground");
        ImageProxy imageProxy = new ImageProxy();
        // Requires at least three string arguments, which are passed in order to getImageNames.
        return imageProxy.getImageNames(context, strings[0], strings[1], strings[2]);
    }

    protected void onPostExecute(DownLoadImageNamesResponse downLoadImageNamesResponse) {
        LogUtil.i("ALCT", "GetImageNamesTask ---  GetImageNamesTask...onPostExecute");
        if (downLoadImageNamesResponse == null){
            if (listener != null){
                listener.onFailure("SS000000", "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
            }
            LogUtil.e("ALCT", "GetImageNamesTask ---  GetImageNamesTask... failed");
        } else if (downLoadImageNamesResponse.hasError()){
            if (listener != null){
                listener.onFailure(downLoadImageNamesResponse.getErrorCode(), downLoadImageNamesResponse.getErrorMessage());
            }
            LogUtil.e("ALCT", "GetImageNamesTask ---  GetImageNamesTask... failed");
        } else {
            if (listener != null){
                // The names are passed on exactly as the response returns them, with no check for
                // null or an empty list.
                listener.onSuccess(downLoadImageNamesResponse.getImageNames());
            }
            LogUtil.i("ALCT", "GetImageNamesTask ---  GetImageNamesTask.. succeed");
        }
    }
}
