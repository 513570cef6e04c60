/*
 * A PlainActivity screen with a fixed title; it adds no rows of its own.
 */
package com.pelvomex.xiaoniuandroid.activity;

public class MineVisitCardActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "我的名片";
    }
}
