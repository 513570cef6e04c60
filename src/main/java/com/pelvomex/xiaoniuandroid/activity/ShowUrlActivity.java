package com.pelvomex.xiaoniuandroid.activity;

public class ShowUrlActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "网页";
    }
}
