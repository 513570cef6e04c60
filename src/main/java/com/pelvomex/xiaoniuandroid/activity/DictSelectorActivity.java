package com.pelvomex.xiaoniuandroid.activity;

public class DictSelectorActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "请选择";
    }
}
