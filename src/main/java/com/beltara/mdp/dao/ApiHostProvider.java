package com.beltara.mdp.dao;

import android.content.Context;

import com.beltara.mdp.entity.ConfigDBModel;
import com.beltara.mdp.exception.UnauthorizedException;
import com.beltara.mdp.util.LogUtil;

/**
 * The SDK's settings, kept in the Config table: the server's base URL, the mode of the host app,
 * and the location collection settings (distance in metres, intervals in milliseconds).
 */
public class ApiHostProvider {

    private static final String API_HOST = "API_HOST";
    private static final String MODE = "MODE";
    private static final String SHIPMENT_DISTANCE_CRITICAL = "SHIPMENT_DISTANCE_CRITICAL";
    private static final String COLLECT_LOCATION_INTERVAL_SHORT = "COLLECT_LOCATION_INTERVAL_SHORT";
    private static final String COLLECT_LOCATION_INTERVAL_LONG = "COLLECT_LOCATION_INTERVAL_LONG";
    private static final String CURRENT_COLLECT_LOCATION_INTERVAL = "CURRENT_COLLECT_LOCATION_INTERVAL";
    /**
     * Used until the server's settings are loaded; the upload filter keeps at most one location a
     * minute anyway.
     */
    private static final int DEFAULT_INTERVAL = 60 * 1000;

    /**
     * "MODE_HUOYUNTONG" identifies running shipments by shipmentCode, any other mode by
     * customerShipmentCode.
     */
    public static String getMode(Context context) {
        // Empty when no mode is stored, which counts as a mode other than MODE_HUOYUNTONG.
        return read(context, MODE, "");
    }

    /**
     * The server's base URL, with no trailing "/".
     */
    public String getApiHost(Context context) {
        // Empty until saveApiHost runs, and then every URL built from it has no host.
        return read(context, API_HOST, "");
    }

    public void saveApiHost(Context context, String apiHost) {
        // apiHost must not be null. Only one trailing slash is cut: "host//" becomes "host/".
        save(context, API_HOST, apiHost.endsWith("/") ? apiHost.substring(0, apiHost.length() - 1) : apiHost);
    }

    /**
     * The app that hosts the SDK, by its package name.
     */
    public String getHost(Context context) {
        return context.getPackageName();
    }

    /**
     * The newest driver token ("Bearer ..."), refreshed when expired; null when there is none.
     */
    public String getToken(Context context) {
        // Callers get null instead of the exception and must check before building a header.
        try {
            return TokenUtil.getToken(context);
        } catch (UnauthorizedException e) {
            return null;
        }
    }

    public int getCriticalDistance(Context context) {
        // 0 until the server's value is saved. Parsing is outside read's try, so a stored value
        // that is not an integer throws NumberFormatException to the caller.
        return Integer.parseInt(read(context, SHIPMENT_DISTANCE_CRITICAL, "0"));
    }

    public void saveShipmentDistanceCritical(Context context, int distance) {
        save(context, SHIPMENT_DISTANCE_CRITICAL, String.valueOf(distance));
    }

    public int getShortInterval(Context context) {
        // Unset gives DEFAULT_INTERVAL, 60 * 1000 = 60000 ms.
        return Integer.parseInt(read(context, COLLECT_LOCATION_INTERVAL_SHORT, String.valueOf(DEFAULT_INTERVAL)));
    }

    public void saveCollectLocationIntervalShort(Context context, int interval) {
        save(context, COLLECT_LOCATION_INTERVAL_SHORT, String.valueOf(interval));
    }

    public int getLongInterval(Context context) {
        return Integer.parseInt(read(context, COLLECT_LOCATION_INTERVAL_LONG, String.valueOf(DEFAULT_INTERVAL)));
    }

    public void saveCollectLocationIntervalLong(Context context, int interval) {
        save(context, COLLECT_LOCATION_INTERVAL_LONG, String.valueOf(interval));
    }

    /**
     * The interval the location service collects at now, chosen from the running shipments.
     */
    public int getCollectInterval(Context context) {
        // Milliseconds, as requestLocationUpdates takes it.
        return Integer.parseInt(read(context, CURRENT_COLLECT_LOCATION_INTERVAL, String.valueOf(DEFAULT_INTERVAL)));
    }

    public void saveCollectInterval(Context context, int interval) {
        save(context, CURRENT_COLLECT_LOCATION_INTERVAL, String.valueOf(interval));
    }

    /**
     * A database error, a missing row and a null value all give defaultValue; the error is only
     * logged.
     */
    private static String read(Context context, String key, String defaultValue) {
        try {
            ConfigDBModel config = new ConfigDao(context).findByKey(key);
            if (config != null && config.getValue() != null) {
                return config.getValue();
            }
        } catch (Exception e) {
            LogUtil.e("ALCT", "ApiHostProvider --- read " + key + " failed: " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Failures are logged and dropped, so callers cannot tell that a value was not stored.
     */
    private static void save(Context context, String key, String value) {
        try {
            new ConfigDao(context).saveValue(key, value);
        } catch (Exception e) {
            LogUtil.e("ALCT", "ApiHostProvider --- save " + key + " failed: " + e.getMessage());
        }
    }
}
