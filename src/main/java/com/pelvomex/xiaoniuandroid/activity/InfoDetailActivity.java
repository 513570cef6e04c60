/*
 * Sets the title 详细信息 on a PlainActivity and adds nothing else.
 */
package com.pelvomex.xiaoniuandroid.activity;

public class InfoDetailActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "详细信息";
    }
}
