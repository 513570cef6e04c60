/*
 * Lists the user's company centres through NiuListActivity, which gets its settings from the
 * Bundle handed to super.onCreate. Taps on rows do nothing, and the back button finishes the
 * screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvomex.xiaoniuandroid.R;

/** My company's centres (depots), service 703. */
public class CentreListActivity extends NiuListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTitle("中心");
        // This settings bundle takes the place of the saved-instance bundle, so SERVICE 703 and
        // the list view id are what NiuListActivity receives.
        Bundle bundle = new Bundle();
        bundle.putInt("SERVICE", 703);
        bundle.putInt("LIST_VIEW_ID", R.id.centre_list);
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
