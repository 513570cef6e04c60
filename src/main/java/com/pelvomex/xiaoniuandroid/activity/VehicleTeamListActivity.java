package com.pelvomex.xiaoniuandroid.activity;

public class VehicleTeamListActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "车队";
    }
}
