/*
 * Turns the file data of a DownloadImageResponse into a bitmap with FileUtil.getBitmapByUrl on a
 * background thread, then saves it with FileUtil.saveBitmap on the main thread. If saving returns
 * a null path, onFailure is called with a fixed code and message. Otherwise the listener receives
 * the saved file path.
 */
package com.beltara.mdp.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.response.DownloadImageResponse;
import com.beltara.mdp.util.FileUtil;
import com.beltara.mdp.util.LogUtil;

public class GetBitmapTask extends AsyncTask<Integer, Integer, Bitmap>{

    private DownloadImageResponse response;
    private OnDownloadResultListener listener;

    public GetBitmapTask(){}

    public GetBitmapTask(DownloadImageResponse response, OnDownloadResultListener listener){
        this.response = response;
        this.listener = listener;
    }

    protected Bitmap doInBackground(Integer... integers) {
        LogUtil.i("ALCT", "GetBitmapTask...doInBackground");
        // The Integer arguments are ignored; the source comes from the response passed to the
        // constructor.
        return FileUtil.getBitmapByUrl(response.getFileData());
    }

    protected void onPostExecute(Bitmap bitmap) {
        LogUtil.i("ALCT", "GetBitmapTask...onPostExecute");
        // Whatever bitmap the load returned is passed to saveBitmap, and only the returned path
        // decides between success and failure.
        String filePath = FileUtil.saveBitmap(bitmap);
        if (filePath == null){
            if (listener != null) {
                listener.onFailure("SS000000", "\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\u5566\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5~");
            }
        } else {
            if (listener != null) {
                listener.onSuccess(filePath);
            }
        }
    }

}
