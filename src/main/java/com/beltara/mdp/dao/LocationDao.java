/*
 * Wraps the ORMLite DAO of the Location table for the upload path. New fixes are inserted as rows.
 * A batch is read in ascending id order, and the rows that were uploaded are deleted by passing
 * the same objects back.
 */
package com.beltara.mdp.dao;

import android.content.Context;

import com.beltara.mdp.entity.LocationDBModel;
import com.beltara.mdp.model.Location;
import com.beltara.mdp.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Locations collected and not yet uploaded, oldest first.
 */
public class LocationDao {

    private Dao<LocationDBModel, Integer> dao;

    public LocationDao(Context context) {
        try {
            dao = DatabaseHelper2.getInstance(context).getLocationDao();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    public List<LocationDBModel> getLocations() throws SQLException {
        // Ids are generated on insert, so ordering by id gives insertion order, oldest fix first.
        return dao.queryBuilder().orderBy("id", true).query();
    }

    public void insert(Location location) throws SQLException {
        dao.create(new LocationDBModel(location));
    }

    public void deleteLocations(List<LocationDBModel> locations) throws SQLException {
        // Deletes by the ids of the given rows, so rows inserted after the read stay for the next
        // upload.
        dao.delete(locations);
    }

    public int count() throws SQLException {
        // countOf returns a long; the cast assumes the table never exceeds the int range.
        return (int) dao.countOf();
    }
}
