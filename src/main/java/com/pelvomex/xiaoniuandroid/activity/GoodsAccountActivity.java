package com.pelvomex.xiaoniuandroid.activity;

public class GoodsAccountActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "货物明细";
    }
}
