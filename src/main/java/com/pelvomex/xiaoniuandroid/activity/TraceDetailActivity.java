/*
 * Shows one dispatch's trace: an optional live web page for its vehicle and a tappable count of
 * its track points. onCreate starts the page load and sends service 614. setResultJsonData stores
 * the returned points in the field and in the shared cache. onClick then opens the points screen
 * only when that list holds at least one point.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.LocationInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ACache;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;

/**
 * The trace of a dispatch (ABSTRACT_DISPATCH_INFO): its vehicle's live page, addressed as the
 * running state screen addresses it, and its track points (614), kept under ACache "location" for
 * CoordinatePointsDetailsActivity, which the points row opens.
 */
public class TraceDetailActivity extends NiuBaseActivity implements View.OnClickListener {

    /**
     * Starts empty, so a tap on the points row before the 614 reply arrives, or after a failed
     * reply, shows the no-points toast instead of opening the points screen.
     */
    private ArrayList<LocationInfo> points = new ArrayList<LocationInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_detail);
        DispatchAbstractInfo2 dispatch = (DispatchAbstractInfo2) getIntent().getSerializableExtra("ABSTRACT_DISPATCH_INFO");
        ((TextView) findViewById(R.id.activity_title)).setText("轨迹");
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.tvPoints).setOnClickListener(this);
        // With no vehicle the live page is skipped and the web view stays blank, but the points
        // request below still goes out.
        if (dispatch.getVehicleAbstractInfo() != null) {
            AdvancedWebView live = (AdvancedWebView) findViewById(R.id.wv_webview);
            live.getSettings().setJavaScriptEnabled(true);
            // The vehicle ID is appended straight after the shared prefix, with no separator added
            // here. For example, vehicle V1 gives liveUrl() followed by vehicleID=V1.
            live.loadUrl(RunningConditionActivity.liveUrl() + "vehicleID=" + dispatch.getVehicleAbstractInfo().getVehicleID());
        }
        NiuDataParser parser = new NiuDataParser(614);
        parser.setData("dispatchID", dispatch.getDispatchID());
        new NiuAsyncHttp(614, this).doCommunicate(parser.getData());
    }

    @SuppressWarnings("unchecked")
    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
        if (body == null || body.get("code").getAsInt() < 0) {
            ViewUtils.alertMessage(this, body);
            return;
        }
        // Replaces the field wholesale. The cache write makes this same list the one the points
        // screen reads, and the row label shows its size, so 12 points read 轨迹点（12）.
        points = Utils.getListFromJson(body.getAsJsonObject("content").getAsJsonArray("arrLocationInfo"),
                new TypeToken<ArrayList<LocationInfo>>() {
                }.getType());
        ACache.get(this).put("location", points);
        ((TextView) findViewById(R.id.tvPoints)).setText("轨迹点（" + points.size() + "）");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_activity:
                finish();
                break;
            case R.id.tvPoints:
                // the points screen reads a non-empty list
                if (points.isEmpty()) {
                    ToastUtils.showToast("暂无轨迹点");
                } else {
                    startActivity(new Intent(this, CoordinatePointsDetailsActivity.class));
                }
                break;
        }
    }
}
