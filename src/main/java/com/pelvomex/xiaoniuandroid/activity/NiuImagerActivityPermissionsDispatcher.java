/*
 * Gates NiuImagerActivity's camera and gallery features behind runtime permissions. The camera
 * needs the camera permission plus both storage permissions, and picking a picture needs only the
 * two storage permissions. Each WithCheck method runs its feature, asks the activity to explain
 * the request, or opens the system dialog. onRequestPermissionsResult uses request code 5 or 6 to
 * decide which feature's callbacks to call. Two nested request objects let the rationale UI
 * continue or abort each flow later.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NiuImagerActivityPermissionsDispatcher {
    /**
     * The camera group includes both storage permissions, so granting only the camera permission
     * is still treated as a denial.
     */
    private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final int REQUEST_SHOWCAMERA = 5;
    /**
     * Codes 5 and 6 tell the two results apart in onRequestPermissionsResult; any other code is
     * ignored.
     */
    private static final String[] PERMISSION_SHOWCHOOSEPIC = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final int REQUEST_SHOWCHOOSEPIC = 6;

    private NiuImagerActivityPermissionsDispatcher() {
    }

    /**
     * Runs showCamera at once if all three permissions are held. Otherwise it shows a rationale
     * when Android suggests one, and otherwise opens the system dialog with code 5.
     */
    static void showCameraWithCheck(@NonNull NiuImagerActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            target.showRationaleForCamera(new NiuImagerActivityPermissionsDispatcher.ShowCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

    }

    /**
     * Same three-step choice as showCameraWithCheck, but with the storage-only group and code 6.
     */
    static void showChoosePicWithCheck(@NonNull NiuImagerActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCHOOSEPIC)) {
            target.showChoosePic();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCHOOSEPIC)) {
            target.showRationaleForChoose(new NiuImagerActivityPermissionsDispatcher.ShowChoosePicPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCHOOSEPIC, REQUEST_SHOWCHOOSEPIC);
        }

    }

    static void onRequestPermissionsResult(@NonNull NiuImagerActivity target, int requestCode, @NonNull int[] grantResults) {
        switch(requestCode) {
            case REQUEST_SHOWCAMERA:
                // When the app targets an SDK below 23, the grant array is ignored and the current
                // permission state alone decides.
                if(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
                    target.onCameraDenied();
                    return;
                }

                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                break;
            case REQUEST_SHOWCHOOSEPIC:
                // Mirrors the camera case for the picture picker; onChoosePicDenied serves both
                // the pre-23 check and an ordinary denial.
                if(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCHOOSEPIC)) {
                    target.onChoosePicDenied();
                    return;
                }

                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.showChoosePic();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCHOOSEPIC)) {
                    target.onChooseNeverAskAgain();
                } else {
                    target.onChoosePicDenied();
                }
            default:
        }
    }

    /**
     * Passed to showRationaleForChoose. The weak reference keeps a waiting rationale from holding
     * the activity in memory; proceed re-requests with code 6, and cancel reports a denial.
     */
    private static final class ShowChoosePicPermissionRequest implements PermissionRequest {
        private final WeakReference<NiuImagerActivity> weakTarget;

        private ShowChoosePicPermissionRequest(NiuImagerActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            NiuImagerActivity target = (NiuImagerActivity)this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, NiuImagerActivityPermissionsDispatcher.PERMISSION_SHOWCHOOSEPIC, REQUEST_SHOWCHOOSEPIC);
            }

        }

        public void cancel() {
            NiuImagerActivity target = (NiuImagerActivity)this.weakTarget.get();
            if(target != null) {
                target.onChoosePicDenied();
            }

        }
    }

    /**
     * Passed to showRationaleForCamera. proceed re-requests with code 5, and cancel reports a
     * denial; both do nothing once the activity has been collected.
     */
    private static final class ShowCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<NiuImagerActivity> weakTarget;

        private ShowCameraPermissionRequest(NiuImagerActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            NiuImagerActivity target = (NiuImagerActivity)this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, NiuImagerActivityPermissionsDispatcher.PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }

        }

        public void cancel() {
            NiuImagerActivity target = (NiuImagerActivity)this.weakTarget.get();
            if(target != null) {
                target.onCameraDenied();
            }

        }
    }
}
