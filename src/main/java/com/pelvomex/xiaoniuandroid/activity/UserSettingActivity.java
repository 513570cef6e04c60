package com.pelvomex.xiaoniuandroid.activity;

public class UserSettingActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "设置";
    }
}
