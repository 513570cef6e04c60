/*
 * Only supplies the title through getTitleText; everything else comes from PlainActivity.
 */
package com.pelvomex.xiaoniuandroid.activity;

public class CircleDetailActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "话题详情";
    }
}
