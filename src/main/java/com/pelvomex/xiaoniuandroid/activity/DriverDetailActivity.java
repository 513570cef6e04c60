package com.pelvomex.xiaoniuandroid.activity;

public class DriverDetailActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "司机详情";
    }
}
