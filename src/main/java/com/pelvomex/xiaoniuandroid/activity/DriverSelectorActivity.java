package com.pelvomex.xiaoniuandroid.activity;

public class DriverSelectorActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "选择司机";
    }
}
