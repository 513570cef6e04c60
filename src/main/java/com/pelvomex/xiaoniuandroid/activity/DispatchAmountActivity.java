package com.pelvomex.xiaoniuandroid.activity;

public class DispatchAmountActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "派车数量";
    }
}
