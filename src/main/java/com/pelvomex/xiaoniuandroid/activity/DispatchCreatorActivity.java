package com.pelvomex.xiaoniuandroid.activity;

public class DispatchCreatorActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "派车";
    }
}
