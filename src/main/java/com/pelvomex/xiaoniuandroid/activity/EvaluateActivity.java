package com.pelvomex.xiaoniuandroid.activity;

public class EvaluateActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "评价";
    }
}
