package com.pelvomex.xiaoniuandroid.activity;

public class ColleaguesListActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "同事";
    }
}
