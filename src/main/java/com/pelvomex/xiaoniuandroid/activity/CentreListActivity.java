package com.pelvomex.xiaoniuandroid.activity;

public class CentreListActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "中心";
    }
}
