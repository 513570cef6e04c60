package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;

import com.google.gson.JsonObject;

/** One vehicle (vehicleID), opened for editing as my vehicle list opens a row (404, VehicleAddActivity). */
public class VehicleDetailActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded through MyVehicleListActivity, so the request (404) matches the one the list
        // makes when it opens a row.
        MyVehicleListActivity.loadVehicle(this, getIntent().getStringExtra("vehicleID"));
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        // This screen closes only once the vehicle has opened. Otherwise it stays.
        if (MyVehicleListActivity.openVehicle(this, resultData)) {
            finish();
        }
    }

    @Override
    protected String getTitleText() {
        return "车辆详情";
    }
}
