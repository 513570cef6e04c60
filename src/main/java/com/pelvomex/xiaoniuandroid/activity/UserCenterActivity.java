package com.pelvomex.xiaoniuandroid.activity;

public class UserCenterActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "个人中心";
    }
}
