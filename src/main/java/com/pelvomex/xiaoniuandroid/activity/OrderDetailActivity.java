package com.pelvomex.xiaoniuandroid.activity;

public class OrderDetailActivity extends PlainActivity {

    public void notifyDataSetChanged(int position, String id) {
    }

    @Override
    protected String getTitleText() {
        return "订单详情";
    }
}
