package com.pelvomex.xiaoniuandroid.activity;

import permissions.dispatcher.PermissionRequest;

public class NiuImagerActivity extends PlainActivity {

    void showCamera() {
    }

    void showChoosePic() {
    }

    void showRationaleForCamera(PermissionRequest request) {
        request.proceed();
    }

    void showRationaleForChoose(PermissionRequest request) {
        request.proceed();
    }

    void onCameraDenied() {
    }

    void onCameraNeverAskAgain() {
    }

    void onChoosePicDenied() {
    }

    void onChooseNeverAskAgain() {
    }

    @Override
    protected String getTitleText() {
        return "图片";
    }
}
