/*
 * Uploads one log file per call, the oldest in the external storage log directory. uploadLogs
 * lists the directory and, when it holds more than one entry and the oldest is a .txt file, starts
 * LogFileEncodeTask. That task reads and Base64-encodes the file in the background and records its
 * path in uploadingPath. Empty content deletes the file. Otherwise, if a token exists,
 * uploadLogContent wraps the content as a data URI and runs UploadLogTask. Its result handler
 * deletes the file at uploadingPath after success or after error SS000002.
 */
package com.beltara.mdp.dao;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.beltara.mdp.proxy.LogUploadProxy;
import com.beltara.mdp.request.LogUploadRequest;
import com.beltara.mdp.response.BaseResponse;
import com.beltara.mdp.util.Base64Encoder;
import com.beltara.mdp.util.FileUtil;
import com.beltara.mdp.util.LogUtil;
import com.beltara.mdp.util.StringUtil;

import java.io.File;
import java.util.List;

public class LogFileUtil {

    /**
     * Built once when the class loads, from the external storage root.
     */
    private static final String LOG_DIR = Environment.getExternalStorageDirectory() + "/mdpsdk/log";
    /**
     * Shared by both tasks. LogFileEncodeTask.doInBackground sets it, and the onPostExecute of
     * each task reads it to pick the file to delete.
     */
    private String uploadingPath;
    private Context context;

    public LogFileUtil(Context context) {
        this.context = context;
    }

    public void uploadLogs() {
        LogUtil.i("ALCT", "logPath is: " + LOG_DIR);
        File logDir = new File(LOG_DIR);
        if (logDir.isDirectory()) {
            List<File> files = FileUtil.listFilesOldestFirst(LOG_DIR);
            // A directory with zero or one entry is left alone, so a lone file is never uploaded
            // or deleted here.
            if (files == null || files.size() <= 1) {
                return;
            }
            LogUtil.i("ALCT", "log file count: " + files.size());
            // Only the oldest entry is considered. If it is a directory or not a .txt file,
            // nothing is uploaded, and later calls stop at the same entry unless the directory
            // changes.
            if (!files.get(0).isDirectory() && files.get(0).getName().endsWith(".txt")) {
                LogUtil.i("ALCT", "Begin upload log: " + files.get(0).getName());
                new LogFileEncodeTask(files).execute();
            }
        }
    }

    private void uploadLogContent(int fileCount, String content) {
        if (!TokenUtil.isTokenExist(context)) {
            LogUtil.i("ALCT", "token is null or empty, does not upload");
        } else {
            LogUploadRequest logUploadRequest =
                    new LogUploadRequest("data:text/plain;base64," + content, new ApiHostProvider().getHost(context));
            new UploadLogTask(fileCount).execute(logUploadRequest);
        }
    }

    private class UploadLogTask extends AsyncTask<LogUploadRequest, Void, BaseResponse> {

        /**
         * Number of directory entries listed when encoding began; a value of 1 keeps the file
         * after a successful upload.
         */
        private int fileCount;

        private UploadLogTask(int fileCount) {
            this.fileCount = fileCount;
        }

        // Upload log to server only contains the network IO, so do it in the background thread.
        @Override
        protected BaseResponse doInBackground(LogUploadRequest... locationRequests) {
            LogUtil.i("ALCT", "LogFileUtil --- UploadLogToServerTask...doInBackground");
            // Only the first request is sent; uploadLogContent passes exactly one.
            return LogUploadProxy.uploadLog(context, locationRequests[0]);
        }

        @Override
        protected void onPreExecute() {
            LogUtil.i("ALCT", "LogFileUtil --- UploadLogToServerTask...onPreExecute");
        }

        // Handle the result in the UI thread after upload log to server is finish.
        @Override
        protected void onPostExecute(BaseResponse baseResponse) {
            LogUtil.i("ALCT", "LogFileUtil --- UploadLogToServerTask...onPostExecute");
            if (baseResponse == null) { // When baseResponse is null, means upload succeeded.
                LogUtil.i("ALCT", "LogFileUtil --- UploadLogToServer succeed");
                if (fileCount == 1) {
                    LogUtil.i("ALCT", "LogFileUtil --- Only one log file, do not delete");
                } else {
                    File logFile = new File(uploadingPath);
                    LogUtil.d("ALCT", "Prepare to delete log file: " + uploadingPath);
                    if (FileUtil.deleteFile(logFile)) {
                        LogUtil.i("ALCT", "Delete file " + uploadingPath + " successfully");
                    } else {
                        LogUtil.i("ALCT", "Delete file " + uploadingPath + " failed");
                    }
                }
            } else if (baseResponse.hasError()) {
                LogUtil.e("ALCT", "LogFileUtil --- UploadLogToServer failed");
                // When the log file is too large, delete it.
                if ("SS000002".equals(baseResponse.getErrorCode())) {
                    LogUtil.e("ALCT", "LogFileUtil --- Log file is too large, delete it.");
                    File logFile = new File(uploadingPath);
                    if (FileUtil.deleteFile(logFile)) {
                        LogUtil.i("ALCT", "Delete file " + uploadingPath + " successfully");
                    } else {
                        LogUtil.i("ALCT", "Delete file " + uploadingPath + " failed");
                    }
                }
            }
        }
    }

    private class LogFileEncodeTask extends AsyncTask<String, Void, String> {

        private List<File> logFiles;

        public LogFileEncodeTask(List<File> logFiles) {
            this.logFiles = logFiles;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Written on the background thread before encoding, so the result handlers of both
            // tasks can delete by this path.
            uploadingPath = (LOG_DIR + "/" + logFiles.get(0).getName());
            // The file text is turned into bytes with the platform default charset before Base64
            // encoding.
            return Base64Encoder.encode(FileUtil.readFileContent(logFiles.get(0)).getBytes());
        }

        @Override
        protected void onPostExecute(String content) {
            // Empty encoded content is not sent; the file is deleted so it stops blocking newer
            // files.
            if (StringUtil.isEmpty(content)) {
                LogUtil.i("ALCT", "log file " + logFiles.get(0).getName() + " is empty, begin to delete the empty log file...");
                if (FileUtil.deleteFile(logFiles.get(0))) {
                    LogUtil.i("ALCT", "Delete empty file " + uploadingPath + " successfully");
                } else {
                    LogUtil.i("ALCT", "Delete empty file " + uploadingPath + " failed");
                }
            } else {
                // Passes the count of listed entries, which UploadLogTask uses to decide on
                // deletion.
                uploadLogContent(logFiles.size(), content);
            }
        }
    }
}
