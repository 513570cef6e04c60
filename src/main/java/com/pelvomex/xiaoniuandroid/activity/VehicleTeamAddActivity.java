package com.pelvomex.xiaoniuandroid.activity;

public class VehicleTeamAddActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "新建车队";
    }
}
