/*
 * Loads the location-collection settings through ConfigProxy on a background thread and stores
 * them through ApiHostProvider on the main thread. It has no listener, so a failed load is only
 * logged. The three values are saved together or not at all: if the response is null or any value
 * is zero, none of them is saved and the previously stored values stay as they were.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.proxy.ConfigProxy;
import com.beltara.mdp.dao.ApiHostProvider;
import com.beltara.mdp.response.CollectLocationConfigResponse;
import com.beltara.mdp.util.LogUtil;

public class LoadLocationConfigTask extends AsyncTask<Void, Integer, CollectLocationConfigResponse> {
    private Context context;

    /**
     * The private no-argument constructor keeps callers on the constructor that supplies a
     * context.
     */
    private LoadLocationConfigTask() {}

    public LoadLocationConfigTask(Context context) {
        this.context = context;
    }

    protected CollectLocationConfigResponse doInBackground(Void... voids) {
        LogUtil.i("ALCT", "LoadLocationConfigTask --- doInBackground");
        return new ConfigProxy().loadCollectLocationConfig(context);
    }

    protected void onPostExecute(CollectLocationConfigResponse response) {
        LogUtil.i("ALCT", "LoadLocationConfigTask --- onPostExecute, response is " + response);
        // A zero in any one field rejects the whole response, so a partial configuration is never
        // saved.
        if (response == null || response.getShipmentDistanceCritical() == 0 || response.getCollectLocationIntervalLong() == 0 || response.getCollectLocationIntervalShort() == 0) {
            LogUtil.e("ALCT", "LoadLocationConfigTask --- Get collect location config failed");
        } else {
            // Server values are in seconds; stored values are in milliseconds
            int shipmentDestanceCritical = response.getShipmentDistanceCritical() * 1000;
            // For example, a short interval of 30 from the server is stored as 30000; each product
            // is an int, so the server values have to be small enough that multiplying by 1000
            // stays within int range.
            int collectLocationIntervalShort = response.getCollectLocationIntervalShort() * 1000;
            int collectLocationIntervalLong = response.getCollectLocationIntervalLong() * 1000;
            LogUtil.i("ALCT",
                    "Load collect location success, shipmentDestanceCritical is " + shipmentDestanceCritical
                            + ", collectLocationIntervalShort is " + collectLocationIntervalShort
                            + ", collectLocationIntervalLong is " + collectLocationIntervalLong);
            ApiHostProvider apiHostProvider = new ApiHostProvider();
            apiHostProvider.saveShipmentDistanceCritical(context, shipmentDestanceCritical);
            apiHostProvider.saveCollectLocationIntervalShort(context, collectLocationIntervalShort);
            apiHostProvider.saveCollectLocationIntervalLong(context, collectLocationIntervalLong);
        }
    }
}
