/*
 * A list screen built on NiuListActivity for service 6020; it shows rows, opens nothing on a tap,
 * and closes on back.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvomex.xiaoniuandroid.R;

/** Fuel supply points near me, nearest first, service 6020. */
public class OilGasActivity extends NiuListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTitle("油气");
        Bundle bundle = new Bundle();
        bundle.putInt("SERVICE", 6020);
        bundle.putInt("LIST_VIEW_ID", R.id.dispatch_list);
        // The bundle carries the service number and the list view ID; any saved state is not
        // passed on to the parent.
        super.onCreate(bundle);
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back_activity) {
            finish();
        }
    }
}
