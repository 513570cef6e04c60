/*
 * Loads an order's log entries with request 507 into a list shown by a NiuAdapter.
 * notifyDataSetChanged(position, id) sends request 508 for one entry and remembers its position.
 * setResultJsonData branches on the service number: 507 replaces the whole list, and any other
 * service removes the remembered position. On an error reply it alerts the body and changes
 * nothing.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.OtherLogInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The log entries of an order (507 by orderID) as NiuAdapter rows, from which the user revokes an
 * entry of their own (508).
 */
public class LogActivity extends NiuBaseActivity {
    private final ArrayList<OtherLogInfo> logs = new ArrayList<OtherLogInfo>();
    private NiuAdapter adapter;
    /**
     * Position of the entry whose 508 request was sent last, or -1 before any. Only one is kept,
     * so a second revoke before the first reply overwrites it.
     */
    private int revoking = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        ((TextView) findViewById(R.id.activity_title)).setText("日志");
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new NiuAdapter(507, logs, this);
        ((ListView) findViewById(R.id.log_list)).setAdapter(adapter);
        NiuDataParser parser = new NiuDataParser(507);
        parser.setData("orderID", getIntent().getStringExtra("orderID"));
        new NiuAsyncHttp(507, this).doCommunicate(parser.getData());
    }

    /** Revokes the user's own log entry shown at the position. */
    public void notifyDataSetChanged(int position, String id) {
        // Stored before sending so the reply branch knows which row to drop.
        revoking = position;
        NiuDataParser parser = new NiuDataParser(508);
        parser.setData("otherLogID", id);
        new NiuAsyncHttp(508, this).doCommunicate(parser.getData());
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
        if (body == null || body.get("code").getAsInt() < 0) {
            ViewUtils.alertMessage(this, body);
        } else if (nService == 507) {
            logs.clear();
            logs.addAll(Utils.<OtherLogInfo>getListFromJson(body.getAsJsonObject("content").getAsJsonArray("arrOtherLogInfo"),
                    new TypeToken<ArrayList<OtherLogInfo>>() {
                    }.getType()));
            adapter.notifyDataSetChanged();
        } else {
            // logs.remove(int) removes by index, so revoking must still match the row the user
            // chose when the reply arrives.
            logs.remove(revoking);
            adapter.notifyDataSetChanged();
        }
    }
}
