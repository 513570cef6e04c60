package com.pelvomex.xiaoniuandroid.activity;

public class TraceDetailActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "轨迹";
    }
}
