/*
 * Profile-edit screen that only supplies its title to the shared plain screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

public class UserCenterUpdateActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "修改资料";
    }
}
