/*
 * The base list is configured through a bundle with service 802 and the list view id, and the add
 * and search buttons are then hidden. A tapped row is put into the activity's own intent and
 * returned with it. The only other listener, back, just finishes.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * Picks one of my drivers (service 802) and returns it as "DRIVER" with RESULT_OK.
 */
public class DriverSelectorActivity extends NiuListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putInt("SERVICE", 802);
        bundle.putInt("LIST_VIEW_ID", R.id.driver_list);
        super.onCreate(bundle);
        findViewById(R.id.btn_add_activity).setVisibility(View.GONE);
        findViewById(R.id.btn_search_activity).setVisibility(View.GONE);
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        activity_title.setText("选择司机");
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered here, so any click closes without a result.
        finish();
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The incoming intent is reused, so the caller's own extras come back along with DRIVER.
        Intent intent = getIntent();
        // The list counts the pull header as row 0.
        intent.putExtra("DRIVER", (java.io.Serializable) _listData.get(position - 1));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
