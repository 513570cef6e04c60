package com.pelvomex.xiaoniuandroid.activity;

public class NewUserCenterJoinCompangActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "加入企业";
    }
}
