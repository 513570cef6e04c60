package com.pelvomex.xiaoniuandroid.activity;

import permissions.dispatcher.PermissionRequest;

public class NewsActivity extends PlainActivity {

    void showLocation() {
    }

    void showRationaleForLocation(PermissionRequest request) {
        request.proceed();
    }

    void onLocationDenied() {
    }

    void onLocationNeverAskAgain() {
    }

    @Override
    protected String getTitleText() {
        return "资讯";
    }
}
