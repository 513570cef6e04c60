/*
 * Only supplies the title through getTitleText; everything else comes from PlainActivity.
 */
package com.pelvomex.xiaoniuandroid.activity;

public class CircleUserCenterActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "个人主页";
    }
}
