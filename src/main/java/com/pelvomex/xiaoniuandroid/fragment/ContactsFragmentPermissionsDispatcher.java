/*
 * Gates ContactsFragment.showContact behind the READ_CONTACTS and WRITE_CONTACTS runtime
 * permissions. showContactWithCheck runs it at once when both are held, or else has the fragment
 * show a rationale or requests them under code 8. The fragment must forward its permission results
 * to onRequestPermissionsResult, which ends in showContact, onContactDenied or
 * onContactNeverAskAgain. The rationale path hands over a request object with only a weak
 * reference, so proceed or cancel on a collected fragment does nothing.
 */
package com.pelvomex.xiaoniuandroid.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ContactsFragmentPermissionsDispatcher {

    private static final int REQUEST_SHOWCONTACT = 8;

    private static final String[] PERMISSION_SHOWCONTACT = new String[] {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};


    private ContactsFragmentPermissionsDispatcher() {
    }

    static void showContactWithCheck(ContactsFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCONTACT)) {
            target.showContact();
        } else {
            // A rationale is due when the user has denied before without choosing never ask again;
            // the fragment later calls proceed or cancel.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCONTACT)) {
                target.showRationaleForContact(new ContactsFragmentShowContactPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWCONTACT, REQUEST_SHOWCONTACT);
            }
        }
    }

    static void onRequestPermissionsResult(ContactsFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCONTACT:
                // Below target SDK 23 permissions are granted at install, so grantResults are not
                // consulted and a missing permission simply counts as denial.
                if ((PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCONTACT))) {
                    target.onContactDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showContact();
                } else {
                    // After a denial, no rationale to show means the user chose never ask again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCONTACT)) {
                        target.onContactNeverAskAgain();
                    } else {
                        target.onContactDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class ContactsFragmentShowContactPermissionRequest implements PermissionRequest {

        /**
         * Weak so that a pending rationale does not keep a dismissed fragment in memory.
         */
        private final WeakReference<ContactsFragment> weakTarget;

        private ContactsFragmentShowContactPermissionRequest(ContactsFragment target) {
            this.weakTarget = new WeakReference<ContactsFragment>(target);
        }

        @Override
        public void proceed() {
            ContactsFragment target = weakTarget.get();
            if(target == null) return;
            target.requestPermissions(PERMISSION_SHOWCONTACT, REQUEST_SHOWCONTACT);
        }

        @Override
        public void cancel() {
            ContactsFragment target = weakTarget.get();
            if(target == null) return;
            target.onContactDenied();
        }
    }
}
