/*
 * Acts as an error-catching front for RunningShipmentDao: each method opens a fresh dao, runs one
 * operation and logs any exception instead of throwing it. saveShipments copies each ShipmentItem
 * of a server response into a RunningShipmentDBModel and saves it, so shipments already stored are
 * skipped. clearShipments, deleteShipment and hasShipments map to clearAll, deleteShipment and
 * count. calculateCollectInterval uses the shortest stored distance to choose between the short
 * and long intervals from ApiHostProvider, then saves that choice as the collect interval.
 */
package com.beltara.mdp.dao;

import android.content.Context;

import com.beltara.mdp.entity.RunningShipmentDBModel;
import com.beltara.mdp.response.RunningShipmentsResponse;
import com.beltara.mdp.response.ShipmentItem;
import com.beltara.mdp.util.LogUtil;

import java.sql.SQLException;
import java.util.List;

public class ShipmentUtil {

    /**
     * Save the running shipments from server to local SQLite
     */
    public void saveShipments(Context context, RunningShipmentsResponse response) {
        // A null response or an empty shipment list saves nothing.
        if (response == null || response.getShipments().size() == 0) {
            return;
        }
        List<ShipmentItem> shipmentItemList = response.getShipments();
        for (ShipmentItem shipmentItem : shipmentItemList) {
            RunningShipmentDBModel runningShipmentDBModel = new RunningShipmentDBModel(
                    shipmentItem.getShipmentCode(),
                    shipmentItem.getCustomerShipmentCode(),
                    shipmentItem.getFirstPickupDate(),
                    shipmentItem.getEnterpriseCode(),
                    shipmentItem.getDistance());
            try {
                // One item's failure is logged and the loop goes on with the next item.
                new RunningShipmentDao(context).saveShipment(runningShipmentDBModel);
            } catch (Exception e) {
                LogUtil.i("ALCT", "save shipment failed, model is " + runningShipmentDBModel + ", error message is " + e.getMessage());
            }
        }
    }

    public static void saveShipment(Context context, RunningShipmentDBModel runningShipmentDBModel) {
        if (runningShipmentDBModel != null) {
            LogUtil.i("ALCT", "save running shipment: " + runningShipmentDBModel);
            try {
                // Only SQLException is caught here, so any other exception reaches the caller.
                new RunningShipmentDao(context).saveShipment(runningShipmentDBModel);
            } catch (SQLException e) {
                LogUtil.i("ALCT", "save shipment failed, model is " + runningShipmentDBModel + ", error message is " + e.getMessage());
            }
        }
    }

    /**
     * 删除所有的运单
     */
    public static void clearShipments(Context context) {
        try {
            // Failures are logged, and whatever rows remain stay in place.
            new RunningShipmentDao(context).clearAll();
        } catch (Exception e) {
            LogUtil.i("ALCT", "delete all shipments failed, error message is " + e.getMessage());
        }
    }

    public void deleteShipment(Context context, String enterpriseCode, String customerShipmentCode) {
        LogUtil.i("ALCT", "delete running shipment, enterpriseCode is " + enterpriseCode + ", customerShipmentCode is " + customerShipmentCode);
        try {
            // The dao picks which code column to match from the current mode.
            new RunningShipmentDao(context).deleteShipment(enterpriseCode, customerShipmentCode);
        } catch (Exception e) {
            LogUtil.i("ALCT", "delete shipment" + enterpriseCode + "|" + customerShipmentCode + " failed, error message is " + e.getMessage());
        }
    }

    /**
     * Get the shortest distance of all the running shipments in the local db.
     * @return shortest distance, 0 if no running shipment or the query failed.
     */
    public double getShortestDistance(Context context) {
        double shortestDistance = 0.0;
        try {
            // The value stays 0.0 if the query throws, the same as for an empty table.
            shortestDistance = new RunningShipmentDao(context).getShortestDistance();
        } catch (Exception e) {
            LogUtil.i("ALCT", "queryShortestDistance failed, error message is " + e.getMessage());
        }
        return shortestDistance;
    }

    public static boolean hasShipments(Context context) {
        LogUtil.i("ALCT", "getRunningShipment");
        boolean hasShipments = false;
        try {
            RunningShipmentDao dao = new RunningShipmentDao(context);
            long size = dao.count();
            // A count failure leaves the result false.
            hasShipments = size > 0;
        } catch (Exception e) {
            LogUtil.i("ALCT", "getRunningShipment failed, error is " + e.getMessage());
        }

        return hasShipments;
    }

    public static void calculateCollectInterval(Context context) {
        LogUtil.i("ALCT", "Begin calculateCollectInterval");
        ShipmentUtil shipmentUtil = new ShipmentUtil();
        double shipmentDistance = shipmentUtil.getShortestDistance(context);
        // A value of 0 comes from no shipments, a failed query or a stored zero distance. In each
        // case the saved interval stays as it was.
        if (shipmentDistance == 0.0) {
            LogUtil.w("ALCT", "calculateCollectInterval, shipmentDistance is 0, not reset");
            return;
        }
        int criticalDistance = new ApiHostProvider().getCriticalDistance(context);
        int interval;
        // The distance is multiplied by 1000 before being compared with criticalDistance. For
        // example, 2.5 becomes 2500, which is short when criticalDistance is 3000 and long when it
        // is 2500, since equality falls to the long branch.
        if (shipmentDistance * 1000 < criticalDistance) { //short shipment
            interval = new ApiHostProvider().getShortInterval(context);
            LogUtil.i("ALCT", "short shipment, interval is " + interval);
        } else { //long shipment
            interval = new ApiHostProvider().getLongInterval(context);
            LogUtil.i("ALCT", "long shipment, interval is " + interval);
        }

        // The chosen interval replaces whatever collect interval ApiHostProvider had saved before.
        LogUtil.i("ALCT", "Begin to save CURRENT_COLLECT_LOCATION_INTERVAL, inteval is " + interval + ", critical is " + criticalDistance);
        //save the interval
        new ApiHostProvider().saveCollectInterval(context, interval);

    }

}
