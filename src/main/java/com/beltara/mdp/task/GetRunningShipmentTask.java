/*
 * Fetches the running shipments of one enterprise through ShipmentProxy on a background thread. On
 * the main thread it stores them with ShipmentUtil and then recalculates the collection interval.
 * It has no listener: a null response or a null shipment list is only logged, and nothing is
 * saved.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.proxy.ShipmentProxy;
import com.beltara.mdp.dao.ShipmentUtil;
import com.beltara.mdp.response.RunningShipmentsResponse;
import com.beltara.mdp.util.LogUtil;

public class GetRunningShipmentTask extends AsyncTask<String, Integer, RunningShipmentsResponse> {
    private Context context;
    private String enterpriseCode;

    private GetRunningShipmentTask(){}

    public GetRunningShipmentTask(Context context, String enterpriseCode){
        this.context = context;
        this.enterpriseCode = enterpriseCode;
    }

    protected RunningShipmentsResponse doInBackground(String... strings) {
        // The task arguments are ignored; the enterprise code given at construction selects the
        // shipments.
        return new ShipmentProxy().getRunningShipments(context, enterpriseCode);
    }

    protected void onPostExecute(RunningShipmentsResponse response) {
        if (response == null || response.getShipments() == null) {
            LogUtil.e("ALCT", "GetRunningShipmentTask response is null");
        } else {
            LogUtil.i("ALCT", " get shipment distance size is " + response.getShipments().size());
            new ShipmentUtil().saveShipments(context, response);
            // Called after saveShipments, and only when shipments were returned.
            ShipmentUtil.calculateCollectInterval(context);
        }
    }
}
