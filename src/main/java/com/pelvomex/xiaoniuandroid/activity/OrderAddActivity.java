package com.pelvomex.xiaoniuandroid.activity;

public class OrderAddActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "生成订单";
    }
}
