/*
 * Gates NewsActivity's location feature behind five runtime permissions. showLocationWithCheck
 * either runs the feature, asks the activity to explain the request, or asks the system directly.
 * onRequestPermissionsResult turns the system's answer into one of three activity callbacks.
 * Request code 4 ties the two halves together, so the activity must forward its permission results
 * here for the flow to finish.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NewsActivityPermissionsDispatcher {
    /**
     * Requested as one group: the feature runs only when every entry is granted, so a single
     * denial counts as denial of the whole group.
     */
    private static final String[] PERMISSION_SHOWLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    private static final int REQUEST_SHOWLOCATION = 4;

    private NewsActivityPermissionsDispatcher() {
    }

    /**
     * Three paths, tried in order. If everything is already granted, showLocation runs at once.
     * Otherwise, if Android suggests a rationale, the activity shows one and keeps a request
     * object to continue later. Otherwise the system dialog opens, and its answer comes back with
     * code 4.
     */
    static void showLocationWithCheck(@NonNull NewsActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
            target.showLocation();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
            target.showRationaleForLocation(new NewsActivityPermissionsDispatcher.ShowLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
        }

    }

    static void onRequestPermissionsResult(@NonNull NewsActivity target, int requestCode, @NonNull int[] grantResults) {
        switch(requestCode) {
            case REQUEST_SHOWLOCATION:
                // When the app targets an SDK below 23, the grant array is not consulted. The
                // current permission state alone decides, and anything missing is treated as a
                // denial.
                if(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
                    target.onLocationDenied();
                    return;
                }

                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.showLocation();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
                    target.onLocationNeverAskAgain();
                } else {
                    target.onLocationDenied();
                }
            default:
        }
    }

    /**
     * Handed to showRationaleForLocation. The weak reference keeps a pending rationale from
     * holding the activity in memory, and proceed and cancel do nothing once the activity has been
     * collected.
     */
    private static final class ShowLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<NewsActivity> weakTarget;

        private ShowLocationPermissionRequest(NewsActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            NewsActivity target = (NewsActivity)this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, NewsActivityPermissionsDispatcher.PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
            }

        }

        public void cancel() {
            NewsActivity target = (NewsActivity)this.weakTarget.get();
            if(target != null) {
                target.onLocationDenied();
            }

        }
    }
}
