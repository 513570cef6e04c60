package com.pelvomex.xiaoniuandroid.activity;

public class MyVehicleListActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "我的车辆";
    }
}
