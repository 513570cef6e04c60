/*
 * Gates showUpate on the login screen behind the runtime permissions listed below.
 * showUpateWithCheck runs showUpate directly when every permission is held. It passes a request
 * object to the rationale callback when the system says a rationale is due, and otherwise asks the
 * system. The system's answer arrives through onRequestPermissionsResult, which the activity has
 * to pass on. That method then runs showUpate or one of the two denial callbacks.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the login screen's start-up through a runtime permission check: all seven permissions
 * must be held before showUpate runs on the activity.
 */
final class UserCenterLoginActivityPermissionsDispatcher {
    private static final String[] PERMISSION_SHOWUPATE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.RECORD_AUDIO", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
    /**
     * The request code the result handler matches; a result with any other code does nothing.
     */
    private static final int REQUEST_SHOWUPATE = 0;

    private UserCenterLoginActivityPermissionsDispatcher() {
    }

    static void showUpateWithCheck(@NonNull UserCenterLoginActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWUPATE)) {
            target.showUpate();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWUPATE)) {
            target.showRationaleForUpate(new UserCenterLoginActivityPermissionsDispatcher.ShowUpatePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWUPATE, REQUEST_SHOWUPATE);
        }
    }

    static void onRequestPermissionsResult(@NonNull UserCenterLoginActivity target, int requestCode, @NonNull int[] grantResults) {
        switch(requestCode) {
            case REQUEST_SHOWUPATE:
                // For apps targeting below 23, the held permissions are rechecked directly instead
                // of trusting the grant array, and any missing one means denied.
                if(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWUPATE)) {
                    target.onUpateDenied();
                    return;
                }
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.showUpate();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWUPATE)) {
                    target.onUpateNeverAskAgain();
                } else {
                    target.onUpateDenied();
                }
            default:
        }
    }

    private static final class ShowUpatePermissionRequest implements PermissionRequest {
        /**
         * Held weakly, so a pending rationale does not keep a destroyed login screen alive; both
         * actions do nothing once it is gone.
         */
        private final WeakReference<UserCenterLoginActivity> weakTarget;

        private ShowUpatePermissionRequest(UserCenterLoginActivity target) {
            this.weakTarget = new WeakReference<UserCenterLoginActivity>(target);
        }

        public void proceed() {
            UserCenterLoginActivity target = this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWUPATE, REQUEST_SHOWUPATE);
            }
        }

        public void cancel() {
            UserCenterLoginActivity target = this.weakTarget.get();
            if(target != null) {
                target.onUpateDenied();
            }
        }
    }
}
