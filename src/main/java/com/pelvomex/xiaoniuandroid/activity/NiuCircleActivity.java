package com.pelvomex.xiaoniuandroid.activity;

/**
 * A plain screen titled 圈子 that lists the extras it was handed.
 */
public class NiuCircleActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "圈子";
    }
}
