package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

/**
 * My colleagues (service 116, query type 1). Tapping one returns that user as "userinfo" with
 * RESULT_OK.
 */
public class ColleaguesListActivity extends NiuListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putInt("SERVICE", 116);
        bundle.putInt("QUERYTYPE", 1);
        bundle.putInt("LIST_VIEW_ID", R.id.colleagues_list);
        super.onCreate(bundle);
        findViewById(R.id.btn_add_activity).setVisibility(View.GONE);
        findViewById(R.id.btn_search_activity).setVisibility(View.GONE);
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        activity_title.setText("选择业务员");
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = getIntent();
        // The list counts the pull header as row 0.
        intent.putExtra("userinfo", Utils.getObjectFromJson(new Gson().toJsonTree(_listData.get(position - 1)), UserInfo.class));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
