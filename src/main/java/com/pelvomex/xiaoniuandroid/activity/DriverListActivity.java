package com.pelvomex.xiaoniuandroid.activity;

public class DriverListActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "司机";
    }
}
