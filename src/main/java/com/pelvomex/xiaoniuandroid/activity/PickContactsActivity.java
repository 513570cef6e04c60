package com.pelvomex.xiaoniuandroid.activity;

public class PickContactsActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "选择联系人";
    }
}
