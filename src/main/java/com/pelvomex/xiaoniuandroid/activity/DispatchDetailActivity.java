package com.pelvomex.xiaoniuandroid.activity;

public class DispatchDetailActivity extends PlainActivity {

    public void notifyDataSetChanged(int position, String id) {
    }

    @Override
    protected String getTitleText() {
        return "派车单详情";
    }
}
