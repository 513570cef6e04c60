package com.pelvomex.xiaoniuandroid.activity;

public class SplashScreenActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "启动";
    }
}
