package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.dao.LocationUtil;
import com.beltara.mdp.dao.LogFileUtil;
import com.beltara.mdp.util.LogUtil;

/**
 * After a sign-in, sends what waited for a token: the cached locations and the finished log
 * files.
 */
public class PostLoginSyncTask extends AsyncTask<Void, Integer, Integer> {
    private Context context;

    public PostLoginSyncTask(Context context) {
        this.context = context;
    }

    /**
     * Counts the cached locations on the worker thread. Both uploads are started later from
     * onPostExecute on the main thread.
     */
    protected Integer doInBackground(Void... voids) {
        return LocationUtil.getPendingSize2(context);
    }

    protected void onPostExecute(Integer pending) {
        LogUtil.i("ALCT", "PostLoginSyncTask --- " + pending + " locations wait for upload");
        // The location upload is skipped when nothing is cached; the log files are sent either
        // way.
        if (pending > 0) {
            new LocationUtil(context).uploadLocations();
        }
        new LogFileUtil(context).uploadLogs();
    }
}
