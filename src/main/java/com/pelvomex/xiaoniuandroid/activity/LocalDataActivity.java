package com.pelvomex.xiaoniuandroid.activity;

public class LocalDataActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "本地地址";
    }
}
