/*
 * Real-name screen that only supplies its title to the shared plain screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

public class UserCenterRealnameActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "实名认证";
    }
}
