/*
 * A sticky background service that collects GPS fixes only while a shipment is running. Each start
 * command refreshes the logcat process and re-registers for fixes at the stored collect interval.
 * It then starts the upload of cached locations and finished log files. Each fix becomes the SDK's
 * Location, tagged with the interval in force, and is cached in the local database. Fixes are only
 * cached, so they are uploaded on a later start, not when they arrive.
 */
package com.beltara.mdp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.beltara.mdp.dao.ApiHostProvider;
import com.beltara.mdp.dao.LocationUtil;
import com.beltara.mdp.dao.LogFileUtil;
import com.beltara.mdp.dao.ShipmentUtil;
import com.beltara.mdp.model.Location;
import com.beltara.mdp.util.DateUtil;
import com.beltara.mdp.util.LogUtil;

import java.util.Date;

/**
 * Collects the driver's locations while a shipment runs, at the interval its distance calls for,
 * and on each start uploads the cached locations and the finished log files.
 * SDKServiceMonitor starts it again every minute.
 */
public class MDPLocationService extends Service implements LocationListener {

    /**
     * The interval last read in collectLocations, copied into every cached location so the upload
     * filter knows the spacing in force; it stays 0 until the first start that finds a running
     * shipment.
     */
    private int interval;

    public static void start(Context context) {
        context.startService(new Intent(context, MDPLocationService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("ALCT", "MDPLocationService --- onStartCommand");
        LogUtil.refreshLogcatProc(this);
        collectLocations();
        new LocationUtil(this).uploadLocations();
        new LogFileUtil(this).uploadLogs();
        // START_STICKY asks the system to recreate the service after it is killed, so collection
        // resumes without the host app.
        return START_STICKY;
    }

    /**
     * (Re)registers for fixes at the current interval, or stops collecting when no shipment runs.
     */
    private void collectLocations() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Clearing the old registration first keeps repeated start commands from stacking
        // listeners and lets a changed interval replace the previous one.
        locationManager.removeUpdates(this);
        if (!ShipmentUtil.hasShipments(this)) {
            LogUtil.i("ALCT", "MDPLocationService --- no running shipment, no collection");
            return;
        }
        interval = new ApiHostProvider().getCollectInterval(this);
        try {
            // A minimum distance of 0 means fixes arrive by time alone, roughly once per interval,
            // even when the vehicle is standing still.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, this);
        } catch (SecurityException | IllegalArgumentException e) {
            LogUtil.e("ALCT", "MDPLocationService --- cannot collect locations: " + e.getMessage());
        }
    }

    @Override
    public void onLocationChanged(android.location.Location fix) {
        Location location = new Location();
        // The raw GPS coordinates are stored in the Baidu fields as they come, with no conversion
        // here.
        location.setBaiduLongitude(fix.getLongitude());
        location.setBaiduLatitude(fix.getLatitude());
        location.setTime(DateUtil.formatDate(new Date(fix.getTime()), 2));
        location.setAltitude(fix.getAltitude());
        location.setSpeed(fix.getSpeed());
        location.setDirection(fix.getBearing());
        location.setInterval(interval);
        LocationUtil.cacheLocation(this, location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        // Updates are removed before super so the LocationManager stops calling back into a
        // destroyed service.
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }
}
