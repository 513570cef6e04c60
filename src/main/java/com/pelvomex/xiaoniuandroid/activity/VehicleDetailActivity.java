package com.pelvomex.xiaoniuandroid.activity;

public class VehicleDetailActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "车辆详情";
    }
}
