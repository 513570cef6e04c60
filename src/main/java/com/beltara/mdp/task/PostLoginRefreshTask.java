package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.util.LogUtil;

/**
 * After a sign-in, restarts the SDK's log capture (the files that are later uploaded).
 */
public class PostLoginRefreshTask extends AsyncTask<Void, Integer, Void> {
    private Context context;

    public PostLoginRefreshTask(Context context) {
        this.context = context;
    }

    /**
     * Runs on the AsyncTask worker thread and reports nothing back, so there is no onPostExecute.
     */
    protected Void doInBackground(Void... voids) {
        LogUtil.initialize(context);
        return null;
    }
}
