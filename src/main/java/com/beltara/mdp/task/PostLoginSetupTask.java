package com.beltara.mdp.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.beltara.mdp.processprotection.SDKServiceMonitor;
import com.beltara.mdp.util.LogUtil;

/**
 * After a sign-in, starts the monitor that keeps the location service running.
 */
public class PostLoginSetupTask extends AsyncTask<Void, Integer, Void> {
    private Context context;

    public PostLoginSetupTask(Context context) {
        this.context = context;
    }

    /**
     * Starts the monitor from the worker thread. On API 26 and later, SDKServiceMonitor must call
     * startForeground within the system's time limit, or the app is stopped.
     */
    protected Void doInBackground(Void... voids) {
        LogUtil.i("ALCT", "PostLoginSetupTask --- start SDKServiceMonitor");
        Intent intent = new Intent(context, SDKServiceMonitor.class);
        // The monitor runs in the foreground, which API 26+ asks to be said when it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            // Below API 26 a plain start is enough; startForegroundService does not exist there.
            context.startService(intent);
        }
        return null;
    }
}
