package com.pelvomex.xiaoniuandroid.activity;

public class MessageListActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "消息";
    }
}
