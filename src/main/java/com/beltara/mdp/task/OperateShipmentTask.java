package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.callback.OnResultListener;
import com.beltara.mdp.dao.ShipmentUtil;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.proxy.ShipmentProxy;
import com.beltara.mdp.request.ShipmentOperateRequest;
import com.beltara.mdp.response.ShipmentResponse;
import com.beltara.mdp.util.LogUtil;

/**
 * Sends one shipment step (pickup, unload, sign, pod) and reports it. A pickup starts a running
 * shipment, so the running shipments are fetched again; a pod ends it, so it is dropped locally.
 */
public class OperateShipmentTask extends AsyncTask<ShipmentOperateRequest, Integer, ShipmentResponse> {
    private Context context;
    private OnResultListener listener;
    private String enterpriseCode;
    /**
     * Kept from doInBackground because onPostExecute needs its action and shipment code.
     */
    private ShipmentOperateRequest request;

    public OperateShipmentTask(Context context, String enterpriseCode, OnResultListener listener) {
        this.context = context;
        this.enterpriseCode = enterpriseCode;
        this.listener = listener;
    }

    protected ShipmentResponse doInBackground(ShipmentOperateRequest... requests) {
        LogUtil.i("ALCT", "OperateShipmentTask --- doInBackground");
        // Only the first request is sent; any others are ignored.
        request = requests[0];
        return new ShipmentProxy().operateShipment(context, request, enterpriseCode);
    }

    protected void onPostExecute(ShipmentResponse response) {
        LogUtil.i("ALCT", "OperateShipmentTask --- onPostExecute");
        // An empty reply (null) or one without an error code means the step went through.
        if (response != null && response.hasError()) {
            LogUtil.e("ALCT", "OperateShipmentTask --- " + request.getAction() + " failed, " + response.getErrorMessage());
            // The listener may be null, and a failure is then only logged.
            if (listener != null) {
                listener.onFailure(response.getErrorCode(), response.getErrorMessage());
            }
            return;
        }
        // Read from TokenUtil rather than the enterpriseCode field, which the manager's calls set
        // to the empty LATEST.
        String code = TokenUtil.getEnterpriseCode(context);
        if ("pickup".equals(request.getAction())) {
            // Runs as its own task, so onSuccess below is reported without waiting for it.
            new GetRunningShipmentTask(context, code).execute();
        } else if ("pod".equals(request.getAction())) {
            new ShipmentUtil().deleteShipment(context, code, request.getShipmentCode());
            // Recomputed after the delete so the interval fits the shipments left.
            ShipmentUtil.calculateCollectInterval(context);
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
