/*
 * An ORMLite open helper for mdpsdk.db, kept as one instance per process and bound to the
 * application context. onCreate makes the token, config, running-shipment and location tables the
 * first time the file is opened. Each getter returns the ORMLite DAO of one table, keyed by
 * Integer id. LocationDao reaches its table through getInstance(context).getLocationDao().
 */
package com.beltara.mdp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beltara.mdp.entity.ConfigDBModel;
import com.beltara.mdp.entity.LocationDBModel;
import com.beltara.mdp.entity.RunningShipmentDBModel;
import com.beltara.mdp.entity.TokenDBModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The SDK's own database: tokens, settings, running shipments and the locations waiting for
 * upload. One helper per process.
 */
public class DatabaseHelper2 extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "mdpsdk.db";
    /**
     * Raising this number makes SQLite call onUpgrade with the old and new versions on the next
     * open.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper2 instance;

    private DatabaseHelper2(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so the service and background tasks, which may ask at the same time, cannot
     * each build a helper.
     */
    public static synchronized DatabaseHelper2 getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the long-lived
            // singleton holds no activity or service.
            instance = new DatabaseHelper2(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, TokenDBModel.class);
            TableUtils.createTable(connectionSource, ConfigDBModel.class);
            TableUtils.createTable(connectionSource, RunningShipmentDBModel.class);
            TableUtils.createTable(connectionSource, LocationDBModel.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is rethrown unchecked and
            // opening the database fails.
            throw new IllegalStateException("cannot create the SDK tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Version 1 is the only one so far.
    }

    /**
     * The plain getDao() name serves the token table.
     */
    public Dao<TokenDBModel, Integer> getDao() throws SQLException {
        return getDao(TokenDBModel.class);
    }

    public Dao<ConfigDBModel, Integer> getConfigDao() throws SQLException {
        return getDao(ConfigDBModel.class);
    }

    public Dao<RunningShipmentDBModel, Integer> getRunningShipmentDao() throws SQLException {
        return getDao(RunningShipmentDBModel.class);
    }

    public Dao<LocationDBModel, Integer> getLocationDao() throws SQLException {
        return getDao(LocationDBModel.class);
    }
}
