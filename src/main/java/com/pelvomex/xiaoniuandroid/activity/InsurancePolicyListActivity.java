/*
 * Sets up NiuListActivity for service 4000 through a settings Bundle, hides the status and address
 * menus, and routes the back, search and add buttons to onClick. Row taps do nothing.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * My insurance policies (service 4000). Search edits the conditions in
 * InsurancePolicySearchActivity; add picks a dispatch to insure from the dispatch list.
 */
public class InsurancePolicyListActivity extends NiuListActivity {

    /**
     * Sent as the ACTIVITY_FROM extra, so DispatchListActivity receives which screen opened it.
     */
    public static final String ACTIVITY_FROM = "InsurancePolicyListActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putInt("SERVICE", 4000);
        bundle.putInt("LIST_VIEW_ID", R.id.dispatch_list);
        bundle.putString("CHECKED_TEAM_NAME", getString(R.string.desc_add_insurance));
        super.onCreate(bundle);
        findViewById(R.id.status_top_menu).setVisibility(View.GONE);
        findViewById(R.id.address_top_menu).setVisibility(View.GONE);
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.btn_search_activity).setOnClickListener(this);
        findViewById(R.id.btn_add_activity).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_activity:
                Intent intent = new Intent(this, InsurancePolicySearchActivity.class);
                // The current conditions go to the search screen, and its result comes back under
                // ACTIVITY_DISPATCH_SEARCH.
                intent.putExtra("CONDITIONS", getNiuDataParser());
                startActivityForResult(intent, ACTIVITY_DISPATCH_SEARCH);
                break;
            case R.id.btn_add_activity:
                // Started without requesting a result.
                startActivity(new Intent(this, DispatchListActivity.class).putExtra("ACTIVITY_FROM", ACTIVITY_FROM));
                break;
            default:
                // Only three buttons use this listener, so the remaining case is the back button,
                // which closes the screen.
                finish();
                break;
        }
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
