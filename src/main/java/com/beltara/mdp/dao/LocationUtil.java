/*
 * Moves cached device locations from the local LocationDao table to the server. cacheLocation
 * stores each location as it arrives. When a token exists, uploadLocations reads the cached rows,
 * caps them at 100 and builds a LocationRequest with the token and host from ApiHostProvider. It
 * then runs UploadLocationTask, which sends the request off the UI thread. On a null response the
 * task deletes only the rows of its own batch through deleteUploaded, so rows cached after the
 * read stay for a later call. getPendingSize2 reports the cached row count, or 0 if counting
 * fails.
 */
package com.beltara.mdp.dao;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.proxy.LocationProxy;
import com.beltara.mdp.entity.LocationDBModel;
import com.beltara.mdp.model.Location;
import com.beltara.mdp.request.LocationRequest;
import com.beltara.mdp.response.BaseResponse;
import com.beltara.mdp.util.LogUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * Each upload task holds the batch it sends, so the success handler deletes exactly the
 * rows that were sent.
 */
public class LocationUtil {

    /**
     * Used for the DAOs and ApiHostProvider here, and by the inner upload task when it runs later.
     */
    private Context context;
    /**
     * Overwritten by each uploadLocations call. Each upload task keeps its own reference to the
     * batch it sent.
     */
    private List<LocationDBModel> cachedLocations;

    public LocationUtil(Context context) {
        this.context = context;
    }

    /**
     * Upload at most 100 cached locations to server.
     */
    public void uploadLocations() {
        LogUtil.i("ALCT", "LocationUtil --- enter method uploadLocationToServer...");
        // Without a token nothing is read or sent, so every cached location stays in the table for
        // a later call.
        if (!TokenUtil.isTokenExist(context)) {
            LogUtil.i("ALCT", "token is null or empty, does not upload");
        } else {
            LocationDao dao = new LocationDao(context);
            try {
                cachedLocations = dao.getLocations();
                LogUtil.i("ALCT", "LocationUtil --- The size of locations we get from local db is " + cachedLocations.size());
                if (cachedLocations != null && cachedLocations.size() > 0) {
                    if (cachedLocations.size() > 100) {
                        LogUtil.w("ALCT", "location size is more than 100!");
                        // subList is a view of the first 100 rows in the order getLocations
                        // returns them. For example, 250 cached rows give a batch of indexes 0 to
                        // 99, and the other 150 wait for later calls.
                        cachedLocations = cachedLocations.subList(0, 100);
                    }
                    LogUtil.i("ALCT", "LocationUtil --- The id of first location we get from local db is " + cachedLocations.get(0).getId());
                    LogUtil.i("ALCT", "LocationUtil --- The last location time we get from local db is " + cachedLocations.get(cachedLocations.size() - 1).getTime());
                    String token = new ApiHostProvider().getToken(context);
                    LocationRequest request = new LocationRequest(token, cachedLocations, new ApiHostProvider().getHost(context));
                    // The batch is handed to the task so that its success handler deletes exactly
                    // these rows, not whatever cachedLocations holds by then.
                    new UploadLocationTask(cachedLocations).execute(request);
                }

            } catch (Exception e) {
                // A failure while reading rows or building the request is only logged. No task
                // starts, so the rows stay cached.
                LogUtil.e("ALCT", "LocationUtil --- uploadLocationToServer failed. the error Message is " + e.getMessage());
            }
        }
    }
    
    public static void cacheLocation(Context context, Location location) {
        if (location != null) {
            LocationDao dao = new LocationDao(context);
            try {
                // A null location is skipped. An insert failure is logged and that location is
                // dropped, not retried.
                dao.insert(location);
                LogUtil.i("ALCT", "LocationUtil --- cacheFromBaiduToDB succeed..");
            } catch (Exception e) {
                LogUtil.e("ALCT", "LocationUtil ---  cacheFromBaiduToDB failed" + e.getMessage());
            }
        }
    }

    public static void deleteUploaded(Context context, List<LocationDBModel> uploadedLocations) {
        LocationDao dao = new LocationDao(context);
        // A null or empty list makes no database call.
        if (uploadedLocations != null && uploadedLocations.size() > 0) {
            try {
                dao.deleteLocations(uploadedLocations);
                LogUtil.i("ALCT", "LocationUtil --- deleteUploadedLocations succeed..");
            } catch (Exception e) {
                LogUtil.e("ALCT", "LocationUtil ---  deleteUploadedLocations failed" + e.getMessage());
            }
        }
    }

    public static int getPendingSize2(Context context) {
        LocationDao locationDao = new LocationDao(context);
        int size = 0;
        try {
            size = locationDao.count();
            LogUtil.i("ALCT", "LocationUtil --- getPendingSize() is " + size);
        } catch (Exception e) {
            // A count failure is logged and the method returns 0, the same as an empty table.
            LogUtil.e("ALCT", "LocationUtil --- getPendingSize failed. the error Message is " + e.getMessage());
        }
        return size;
    }

    private class UploadLocationTask extends AsyncTask<LocationRequest, Void, BaseResponse> {

        private final List<LocationDBModel> batch;

        UploadLocationTask(List<LocationDBModel> batch) {
            this.batch = batch;
        }

        // Upload location to server only contains the network IO, so do it in the background thread.
        @Override
        protected BaseResponse doInBackground(LocationRequest... locationRequests) {
            LogUtil.i("ALCT", "LocationUtil --- UploadLocationToServerTask...doInBackground");
            LocationProxy locationProxy = new LocationProxy();
            // Only the first request is used; uploadLocations passes exactly one.
            return locationProxy.uploadLocation(context, locationRequests[0]);
        }

        // Handle the result in the UI thread after upload location to server is finish.
        @Override
        protected void onPostExecute(BaseResponse baseResponse) {
            LogUtil.i("ALCT", "LocationUtil --- UploadLocationToServerTask...onPostExecute");
            // A non-null response without an error is neither deleted nor logged as a failure, so
            // its rows remain cached.
            if (baseResponse == null) { // When baseResponse is null, means upload succeeded.
                LogUtil.i("ALCT", "LocationUtil --- UploadLocationToServerTask...Upload location to server succeed");
                //After upload location to server succeed, delete them from local db.
                try {
                    // The two counts around deleteUploaded exist only for logging. This catch
                    // covers the counts, because deleteUploaded handles its own failures.
                    LogUtil.i("ALCT", "LocationUtil --- before delete location data from local db. The local db size is " + new LocationDao(context).count());
                    deleteUploaded(context, batch);
                    LogUtil.i("ALCT", "LocationUtil --- after delete location data from local db. The local db size is " + new LocationDao(context).count());
                } catch (SQLException e) {
                    LogUtil.e("ALCT", "LocationUtil --- query local db failed. " + e.getMessage());
                }
            } else if (baseResponse.hasError()) {
                LogUtil.e("ALCT", "LocationUtil --- UploadLocationToServerTask...Upload location to server failed");
            }
        }
    }

}
