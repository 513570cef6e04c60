package com.pelvomex.xiaoniuandroid.activity;

public class DeskGoodsViewPagerActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "货源";
    }
}
