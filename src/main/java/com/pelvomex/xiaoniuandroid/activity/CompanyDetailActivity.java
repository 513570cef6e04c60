package com.pelvomex.xiaoniuandroid.activity;

public class CompanyDetailActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "企业信息";
    }
}
