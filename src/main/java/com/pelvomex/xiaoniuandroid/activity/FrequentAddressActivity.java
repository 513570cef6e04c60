package com.pelvomex.xiaoniuandroid.activity;

public class FrequentAddressActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "常用地址";
    }
}
