/*
 * Wraps the ORMLite dao for running-shipment rows from DatabaseHelper2. A row is identified by
 * enterpriseCode plus shipmentCode when ApiHostProvider.getMode returns MODE_HUOYUNTONG, or by
 * enterpriseCode plus customerShipmentCode otherwise. findShipment and deleteShipment both pick
 * the column this way, and saveShipment relies on findShipment to skip a shipment already stored.
 * getShortestDistance, count and clearAll work on the whole table.
 */
package com.beltara.mdp.dao;

import android.content.Context;

import com.beltara.mdp.entity.RunningShipmentDBModel;
import com.beltara.mdp.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class RunningShipmentDao {
    
    private Context context;
    /**
     * Stays null if the helper lookup in the constructor throws, because that exception is only
     * logged.
     */
    private Dao<RunningShipmentDBModel, Integer> dao;
    
    public RunningShipmentDao(Context context) {
        this.context = context;
        try {
            dao = DatabaseHelper2.getInstance(context).getRunningShipmentDao();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    public double getShortestDistance() throws SQLException {
        QueryBuilder<RunningShipmentDBModel, Integer> qb = dao.queryBuilder();
        // Ascending order by distance with a limit of 1 returns the smallest value. For example,
        // stored distances 12.5, 3.0 and 40 give 3.0.
        qb.limit(1L).orderBy("distance", true);
        List<RunningShipmentDBModel> queryResult = dao.query(qb.prepare());
        if (queryResult != null && queryResult.size() > 0) {
            RunningShipmentDBModel shortestShipment = queryResult.get(0);
            return shortestShipment.getDistance();
        }
        // An empty table gives 0.0, which ShipmentUtil.calculateCollectInterval treats as having
        // no distance.
        return 0.0D;
    }

    public void saveShipment(RunningShipmentDBModel model) throws SQLException {
        RunningShipmentDBModel existShipmentDBModel = findShipment(model);
        // An existing match is left unchanged, so a newer distance or pickup date for the same
        // codes is not written.
        if (existShipmentDBModel == null) {
            dao.create(model);
        } else {
            LogUtil.i("ALCT", "shipment exists in local db: " + existShipmentDBModel);
        }
        // Logs the full table after every save attempt, whether or not a row was created.
        printAll();
    }

    public RunningShipmentDBModel findShipment(RunningShipmentDBModel model) throws SQLException {
        RunningShipmentDBModel runningShipmentDBModel = null;
        QueryBuilder<RunningShipmentDBModel, Integer> qb = dao.queryBuilder();
        //if is in huoyuntong mode, using shipmentCode field in table
        if ("MODE_HUOYUNTONG".equals(ApiHostProvider.getMode(context))) {
            // The mode is read on each call, so a mode change affects the next lookup.
            qb.limit(1L).where().eq("enterpriseCode", model.getEnterpriseCode())
                    .and().eq("shipmentCode", model.getShipmentCode());
        } else {
            qb.limit(1L).where().eq("enterpriseCode", model.getEnterpriseCode())
                    .and().eq("customerShipmentCode", model.getCustomerShipmentCode());
        }
        List<RunningShipmentDBModel> queryResult = dao.query(qb.prepare());
        if (queryResult != null && queryResult.size() > 0) {
            runningShipmentDBModel = queryResult.get(0);
        }
        return runningShipmentDBModel;
    }
    
    public long count() throws SQLException {
        long count = dao.countOf();
        LogUtil.i("ALCT", "Count runningShipment table, size is " + count);
        return count;
    }
    
    public void clearAll() throws SQLException {
        LogUtil.i("ALCT", "Delete all shipments");
        // clearTable removes every row but keeps the table.
        TableUtils.clearTable(dao.getConnectionSource(), RunningShipmentDBModel.class);
    }

    public void deleteShipment(String enterpriseCode, String customerShipmentCode) throws SQLException {
        DeleteBuilder<RunningShipmentDBModel, Integer> deleteBuilder = dao.deleteBuilder();
        //if is in huoyuntong mode, using shipmentCode field in table
        if ("MODE_HUOYUNTONG".equals(ApiHostProvider.getMode(context))) {
            // In MODE_HUOYUNTONG the customerShipmentCode argument is matched against
            // shipmentCode, so callers pass whichever code the current mode uses.
            deleteBuilder.where().eq("enterpriseCode", enterpriseCode).and()
                    .eq("shipmentCode", customerShipmentCode);
        } else {
            deleteBuilder.where().eq("enterpriseCode", enterpriseCode).and()
                    .eq("customerShipmentCode", customerShipmentCode);
        }
        // Deleting nothing is not an error; a count of 0 is only logged.
        int affectedRowNumbers = dao.delete(deleteBuilder.prepare());
        LogUtil.i("ALCT", "Affected row numbers: " + affectedRowNumbers);
    }

    private void printAll() throws SQLException {
        List<RunningShipmentDBModel> shipments = dao.queryForAll();
        if (shipments != null) {
            for (RunningShipmentDBModel runningShipment : shipments) {
                LogUtil.d("ALCT", "queryAll... runningShipment: " + runningShipment);
            }
        } else {
            LogUtil.d("ALCT", "no runningShipment in local db.");
        }
    }

}
