package com.pelvomex.xiaoniuandroid.fragment;

import permissions.dispatcher.PermissionRequest;

/** The contacts tab. */
public class ContactsFragment extends NiuBaseFragment {

    void showContact() {
    }

    void showRationaleForContact(PermissionRequest request) {
        request.proceed();
    }

    void onContactDenied() {
    }

    void onContactNeverAskAgain() {
    }
}
