/*
 * Queries one shipment's status through ShipmentProxy on a background thread. It converts the
 * returned status code to a ShipmentStatusEnum for an optional OnDownloadResultListener on the
 * main thread. A null response is reported with a fixed code and message of its own, and a
 * response with an error forwards its own code and message.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.proxy.ShipmentProxy;
import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.model.ShipmentStatusEnum;
import com.beltara.mdp.response.ShipmentStatusResonse;
import com.beltara.mdp.util.LogUtil;

public class GetShipmentStatusTask extends AsyncTask<String, Integer, ShipmentStatusResonse> {
    private Context context;
    private OnDownloadResultListener listener;

    public GetShipmentStatusTask(Context context, OnDownloadResultListener listener){
        this.context = context;
        this.listener = listener;
    }

    protected ShipmentStatusResonse doInBackground(String ... strings) {
        LogUtil.i("ALCT", "GetShipmentStatusTask --- OperateShipmentTask...doInBackground");
        ShipmentProxy shipmentProxy = new ShipmentProxy();
        // Requires at least two string arguments, which are passed in order to getShipmentStatus.
        return shipmentProxy.getShipmentStatus(context, strings[0], strings[1]);
    }

    protected void onPostExecute(ShipmentStatusResonse shipmentStatusResonse) {
        LogUtil.i("ALCT", "GetShipmentStatusTask --- onPostExecute");
        if (shipmentStatusResonse == null){
            LogUtil.e("ALCT", "GetShipmentStatusTask --- get shipment status error");
            if (listener != null){
                // A null response is reported with its own specific code rather than the general
                // code that the other tasks use for a null response.
                listener.onFailure("OB010503", "\u8fd0\u5355\u4e0d\u5b58\u5728");
            }
        } else if (shipmentStatusResonse.hasError()){
            LogUtil.e("ALCT", "GetShipmentStatusTask --- get shipment status error");
            if (listener != null){
                listener.onFailure(shipmentStatusResonse.getErrorCode(), shipmentStatusResonse.getErrorMessage());
            }
        } else {
            LogUtil.i("ALCT", "GetShipmentStatusTask --- get shipment status success");
            if (listener != null){
                // The conversion happens only when a listener exists; the result for an
                // unrecognised code depends on ShipmentStatusEnum.fromValue.
                ShipmentStatusEnum statusEnum = ShipmentStatusEnum.fromValue(shipmentStatusResonse.getStatusCode());
                listener.onSuccess(statusEnum);
            }
        }
    }
}
