/*
 * Hosts ContactsFragment and closes with RESULT_OK and the chosen contact as LINKMAN once
 * onContactPicked is called. Leaving by the back button sets no result, so the caller gets
 * RESULT_CANCELED.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.fragment.ContactsFragment;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;

/** Picks a contact of the device (ContactsFragment) and returns it as LINKMAN. */
public class PickContactsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        ((TextView) findViewById(R.id.activity_title)).setText("选择联系人");
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new ContactsFragment()).commit();
        }
    }

    public void onContactPicked(LinkmanInfo linkman) {
        // The contact goes out as the LINKMAN extra, which the caller reads back.
        setResult(RESULT_OK, new Intent().putExtra("LINKMAN", linkman));
        finish();
    }
}
