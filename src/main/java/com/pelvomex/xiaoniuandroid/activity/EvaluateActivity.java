/*
 * Shows the ratings list. onCreate binds an EvaluateAdapter to the ratings list and sends request
 * 906. setResultJsonData takes the reply, appends the parsed arrRatingInfo entries and refreshes
 * the list. A missing body or an error code is shown through ViewUtils.alertMessage and leaves the
 * list unchanged.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.EvaluateAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.RatingInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.ArrayList;

/**
 * My ratings (the mine tab's "我的评价"): those my company received, 906 without a record, as
 * EvaluateAdapter rows with their order or dispatch.
 */
public class EvaluateActivity extends NiuBaseActivity {
    /**
     * Filled only by setResultJsonData; the adapter is built on this list, and
     * notifyDataSetChanged follows each fill.
     */
    private final ArrayList<RatingInfo> ratings = new ArrayList<RatingInfo>();
    private EvaluateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ((TextView) findViewById(R.id.activity_title)).setText("我的评价");
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new EvaluateAdapter(this, R.layout.evaluate_list_item, ratings);
        ((ListView) findViewById(R.id.evaluate_list)).setAdapter(adapter);
        new NiuAsyncHttp(906, this).doCommunicate(new NiuDataParser(906).getData());
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
        // A code below zero means failure; alertMessage receives the body, which may be null here.
        if (body == null || body.get("code").getAsInt() < 0) {
            ViewUtils.alertMessage(this, body);
            return;
        }
        // Appends rather than replaces, so a second reply would add its ratings after the first
        // ones.
        ratings.addAll(Utils.<RatingInfo>getListFromJson(body.getAsJsonObject("content").getAsJsonArray("arrRatingInfo"),
                new TypeToken<ArrayList<RatingInfo>>() {
                }.getType()));
        adapter.notifyDataSetChanged();
    }
}
