package com.pelvomex.xiaoniuandroid.activity;

public class CitySelectorActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "选择城市";
    }
}
