package com.pelvomex.xiaoniuandroid.activity;

public class LogActivity extends PlainActivity {

    public void notifyDataSetChanged(int position, String id) {
    }

    @Override
    protected String getTitleText() {
        return "日志";
    }
}
