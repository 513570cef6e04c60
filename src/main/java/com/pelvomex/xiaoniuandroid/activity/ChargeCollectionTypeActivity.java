package com.pelvomex.xiaoniuandroid.activity;

public class ChargeCollectionTypeActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "代收方式";
    }
}
