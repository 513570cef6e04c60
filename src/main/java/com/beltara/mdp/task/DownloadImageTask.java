/*
 * Fetches image data through ImageProxy on a background thread. When the response carries file
 * data, it hands that response to GetBitmapTask, which loads the bitmap, saves it and reports the
 * file path. A null response gets a fixed code and message, and a response with an error passes
 * its own code and message to the optional OnDownloadResultListener. The same listener is handed
 * on to GetBitmapTask, so a success is reported from that second task rather than from this one.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.proxy.ImageProxy;
import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.response.DownloadImageResponse;
import com.beltara.mdp.util.LogUtil;

public class DownloadImageTask extends AsyncTask<String, Integer, DownloadImageResponse> {

    private Context context;
    private OnDownloadResultListener listener;

    /**
     * The private no-argument constructor keeps callers on the constructor that supplies the
     * context and listener.
     */
    private DownloadImageTask(){}

    public DownloadImageTask(Context context, OnDownloadResultListener listener){
        this.context = context;
        this.listener = listener;
    }

    protected DownloadImageResponse doInBackground(String... strings) {
        LogUtil.i("ALCT", "DownloadImageTask --- DownloadImageTask...doInBackground");
        ImageProxy imageProxy = new ImageProxy();
        // Requires at least five string arguments, which are forwarded in order to downloadImage.
        return imageProxy.downloadImage(context, strings[0],strings[1],strings[2],strings[3], strings[4]);
    }

    protected void onPostExecute(DownloadImageResponse downloadImageResponse) {
        LogUtil.i("ALCT", "DownloadImageTask --- DownloadImageTask...onPostExecute");
        if (downloadImageResponse == null){
            LogUtil.e("ALCT", "DownloadImageTask --- DownloadImageTask... failed");
            if (listener != null){
                listener.onFailure("SS000000", "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
            }
        } else if (downloadImageResponse.hasError()){
            LogUtil.e("ALCT", "DownloadImageTask --- DownloadImageTask... failed");
            if (listener != null){
                listener.onFailure(downloadImageResponse.getErrorCode(), downloadImageResponse.getErrorMessage());
            }
        } else {
            // The second task is started only when file data is present.
            if (downloadImageResponse.getFileData() != null) {
                LogUtil.i("ALCT", "DownloadImageTask --- DownloadImageTask.. get image URL succeed");
                // The follow-up task is started from onPostExecute, which runs on the main thread.
                new GetBitmapTask(downloadImageResponse, listener).execute();
            }
        }
    }
}
