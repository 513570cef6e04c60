package com.pelvomex.xiaoniuandroid.activity;

public class VehicleSelectorActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "选择车辆";
    }
}
