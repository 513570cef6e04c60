package com.pelvomex.xiaoniuandroid.activity;

public class DispatchSearchActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "派车单查询";
    }
}
