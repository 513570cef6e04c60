package com.pelvomex.xiaoniuandroid.activity;

public class OilGasActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "油气";
    }
}
