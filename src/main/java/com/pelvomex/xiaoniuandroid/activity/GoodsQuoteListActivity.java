package com.pelvomex.xiaoniuandroid.activity;

import com.pelvomex.xiaoniuandroid.model.GoodsInfo;

public class GoodsQuoteListActivity extends PlainActivity {

    private static GoodsInfo goodsInfo;
    private static String goodsStatus;

    public static GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public static String getGoodsStatus() {
        return goodsStatus;
    }

    @Override
    protected String getTitleText() {
        return "报价列表";
    }
}
