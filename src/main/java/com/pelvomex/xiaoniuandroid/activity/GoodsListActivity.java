package com.pelvomex.xiaoniuandroid.activity;

public class GoodsListActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "我的货源";
    }
}
