package com.pelvomex.xiaoniuandroid.activity;

public class GoodsQuoteAddActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "报价";
    }
}
