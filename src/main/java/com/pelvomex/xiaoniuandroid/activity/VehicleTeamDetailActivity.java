package com.pelvomex.xiaoniuandroid.activity;

public class VehicleTeamDetailActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "车队详情";
    }
}
