package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;

import com.google.gson.JsonObject;

/** One driver (driverID), opened for editing as the driver list opens a row (803, DriverAddActivity). */
public class DriverDetailActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 803 reply comes back to setResultJsonData.
        DriverListActivity.loadDriver(this, getIntent().getStringExtra("driverID"));
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        // Once the editor opens this screen closes, so back skips it. On a refusal it stays and
        // shows the message.
        if (DriverListActivity.openDriver(this, resultData)) {
            finish();
        }
    }

    @Override
    protected String getTitleText() {
        return "司机详情";
    }
}
