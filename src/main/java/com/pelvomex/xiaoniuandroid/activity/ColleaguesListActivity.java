/*
 * Shows the colleagues list through NiuListActivity, with its settings handed over as the creation
 * bundle, and returns the tapped colleague. The tapped row's data object is converted to UserInfo
 * through a Gson tree, and the screen finishes with RESULT_OK.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

/** The users of my company (service 116, query type 1); a tap returns the one picked as userinfo. */
public class ColleaguesListActivity extends NiuListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTitle("同事");
        Bundle bundle = new Bundle();
        bundle.putInt("SERVICE", 116);
        bundle.putInt("QUERYTYPE", 1);
        bundle.putInt("LIST_VIEW_ID", R.id.colleagues_list);
        super.onCreate(bundle);
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's pull header is row 0
        UserInfo userInfo = Utils.getObjectFromJson(new Gson().toJsonTree(getListData().get(position - 1)), UserInfo.class);
        setResult(RESULT_OK, new Intent().putExtra("userinfo", userInfo));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener; finishing here sets no result.
        if (v.getId() == R.id.btn_back_activity) {
            finish();
        }
    }
}
