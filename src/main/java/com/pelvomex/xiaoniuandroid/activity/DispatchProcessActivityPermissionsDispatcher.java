/*
 * Runs DispatchProcessActivity.showLocation only after five runtime permissions are held: coarse
 * and fine location, external storage read and write, and phone state. showLocationWithCheck calls
 * it at once when they are all granted. Otherwise it either shows the activity's rationale with a
 * ShowLocationPermissionRequest or asks the system directly with request code 1. The activity has
 * to forward its permission result to onRequestPermissionsResult. That method then calls
 * showLocation, onLocationDenied or onLocationNeverAskAgain.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DispatchProcessActivityPermissionsDispatcher {

    /**
     * onRequestPermissionsResult only acts on this request code and ignores any other.
     */
    private static final int REQUEST_SHOWLOCATION = 1;
    
    private static final String[] PERMISSION_SHOWLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    private DispatchProcessActivityPermissionsDispatcher() {
    }

    static void showLocationWithCheck(DispatchProcessActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
            target.showLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
                target.showRationaleForLocation(new ShowLocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
            }
        }
    }

    static void onRequestPermissionsResult(DispatchProcessActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWLOCATION:
                // With a target SDK below 23 the grant array is not used. The permissions are
                // checked directly, and any missing one is reported as a denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
                    target.onLocationDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showLocation();
                } else {
                    // A denial with no rationale left to show is treated as the user having chosen
                    // never to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
                        target.onLocationNeverAskAgain();
                    } else {
                        target.onLocationDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class ShowLocationPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep the activity alive. proceed and cancel
         * do nothing once it has been collected.
         */
        private final WeakReference<DispatchProcessActivity> weakTarget;

        private ShowLocationPermissionRequest(DispatchProcessActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            DispatchProcessActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
        }

        @Override
        public void cancel() {
            DispatchProcessActivity target = weakTarget.get();
            if (target == null) return;
            target.onLocationDenied();
        }
    }
}
