/*
 * Fetches a member list with request 1600, filtered by the memberType extra, and shows it through
 * a NiuAdapter bound to _listData. setResultJsonData replaces the list contents with the reply's
 * arrMemberInfo array and refreshes. A row tap puts the chosen MemberInfo on the launching intent
 * and finishes with RESULT_OK, so the caller reads it in onActivityResult. Error replies are shown
 * with ViewUtils.alertMessage and leave the list as it was.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.MemberInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Lists the members of the "memberType" extra (carriers, shippers, or the consignors and consignees
 * used before) under the "title" extra. Tapping one returns it as "frequentAress" with RESULT_OK.
 */
public class FrequentAddressActivity extends NiuBaseActivity {

    /**
     * Backing list of the adapter; click positions index into it directly, so it must keep the
     * order of the rows shown.
     */
    private ArrayList<MemberInfo> _listData = new ArrayList<MemberInfo>();
    private NiuAdapter _adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequent_address);
        ((TextView) findViewById(R.id.activity_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        _adapter = new NiuAdapter(1600, _listData, this);
        listView.setAdapter(_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the launching intent, so its title and memberType extras go back to the
                // caller along with the pick.
                Intent intent = getIntent();
                intent.putExtra("frequentAress", _listData.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // The same number 1600 is used for the parser, the adapter and the request.
        NiuDataParser niuDataParser = new NiuDataParser(1600);
        niuDataParser.setData("memberType", getIntent().getStringExtra("memberType"));
        new NiuAsyncHttp(1600, this).doCommunicate(niuDataParser.getData());
    }

    public void setResultJsonData(JsonObject resultData) {
        JsonObject jsonBody = resultData == null ? null : resultData.getAsJsonObject("body");
        if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
            ViewUtils.alertMessage(this, jsonBody);
            return;
        }
        ArrayList<MemberInfo> members = Utils.getListFromJson(jsonBody.getAsJsonObject("content").getAsJsonArray("arrMemberInfo"),
                new TypeToken<ArrayList<MemberInfo>>() {}.getType());
        // Clearing first makes a repeated reply replace the rows instead of doubling them.
        _listData.clear();
        _listData.addAll(members);
        _adapter.notifyDataSetChanged();
    }
}
