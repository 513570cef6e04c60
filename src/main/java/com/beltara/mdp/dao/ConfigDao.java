/*
 * Wraps the ORMLite dao for key/value config rows taken from DatabaseHelper2. findByKey reads the
 * newest row for a key, and saveValue either updates that row or creates a new one. Repeated saves
 * of the same key therefore keep rewriting one row instead of adding rows.
 */
package com.beltara.mdp.dao;

import android.content.Context;

import com.beltara.mdp.entity.ConfigDBModel;
import com.beltara.mdp.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ConfigDao {

    /**
     * Stays null if the helper lookup in the constructor throws, because that exception is only
     * logged.
     */
    private Dao<ConfigDBModel, Integer> dao;
    
    public ConfigDao(Context context) {
        try {
            dao = DatabaseHelper2.getInstance(context).getConfigDao();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }
    
    public ConfigDBModel findByKey(String key) throws SQLException {
        QueryBuilder<ConfigDBModel, Integer> qb = dao.queryBuilder();
        // Ordering by id descending with a limit of 1 returns the most recently inserted row when
        // several rows share the key. The result is null when no row matches.
        qb.limit(1L);
        qb.where().eq("key", key);
        qb.orderBy("id", false);
        List<ConfigDBModel> queryResult = dao.query(qb.prepare());
        ConfigDBModel queryModel = null;
        if (queryResult != null && queryResult.size() > 0) {
            queryModel = queryResult.get(0);
        }
        LogUtil.i("ALCT", "Query key is " + key + ", value is " + queryModel);
        return queryModel;
    }
    
    public void saveValue(String key, String value) throws SQLException {
        ConfigDBModel configDBModel = findByKey(key);
        if (configDBModel == null) {
            configDBModel = new ConfigDBModel(key, value);
        } else {
            configDBModel.setValue(value);
        }
        // For a row found by findByKey, createOrUpdate updates it by its id. A newly built model
        // is inserted instead.
        dao.createOrUpdate(configDBModel);
    }

}
