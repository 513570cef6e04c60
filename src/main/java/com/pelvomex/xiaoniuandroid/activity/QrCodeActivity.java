package com.pelvomex.xiaoniuandroid.activity;

public class QrCodeActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "二维码";
    }
}
