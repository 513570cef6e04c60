/*
 * Lists the phone numbers in the device contacts provider, sorted by display name, as "name
 * number" rows. A parallel LinkmanInfo list lets a tapped position map to its contact, which goes
 * to the host PickContactsActivity. Reading the contacts waits on a runtime permission check:
 * ContactsFragmentPermissionsDispatcher calls showContact once it is granted, and the rationale,
 * denial or never-ask methods otherwise. It needs the permission result forwarded from
 * onRequestPermissionsResult.
 */
package com.pelvomex.xiaoniuandroid.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.PickContactsActivity;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;

import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

/** The device's contacts with a phone number, by name; a tap hands the one picked to the host. */
public class ContactsFragment extends NiuBaseFragment {
    private ListView listView;
    /**
     * Entry i matches row i of the adapter set in showContact, which is why onItemClick can index
     * it by position.
     */
    private final ArrayList<LinkmanInfo> contacts = new ArrayList<LinkmanInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a ListView.
        listView = (ListView) inflater.inflate(R.layout.fragment_contacts, container, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((PickContactsActivity) getActivity()).onContactPicked(contacts.get(position));
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The permission flow starts only once the view exists, because showContact fills
        // listView.
        ContactsFragmentPermissionsDispatcher.showContactWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this call the dispatcher never learns the answer, and none of showContact,
        // onContactDenied or onContactNeverAskAgain would run.
        ContactsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void showContact() {
        // Cleared first so a repeated call does not add every contact again.
        contacts.clear();
        ArrayList<String> rows = new ArrayList<String>();
        // Phone data rows are queried, so a contact with two numbers appears twice and one with no
        // number not at all.
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // query may return null; then the list is set empty.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    LinkmanInfo linkman = new LinkmanInfo();
                    // Columns 0 and 1 follow the projection order: name, then number.
                    linkman.setName(cursor.getString(0));
                    linkman.setMobile(cursor.getString(1));
                    contacts.add(linkman);
                    rows.add(linkman.getName() + "  " + linkman.getMobile());
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        // rows and contacts were filled together, so they have the same size and order.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    void showRationaleForContact(PermissionRequest request) {
        // Goes straight on to the system prompt with no explanation shown first.
        request.proceed();
    }

    void onContactDenied() {
        // Shows only a toast; the list stays unfilled.
        ToastUtils.showToast(R.string.no_permission);
    }

    void onContactNeverAskAgain() {
        // Same toast as a plain denial; the list stays unfilled.
        ToastUtils.showToast(R.string.no_permission);
    }
}
