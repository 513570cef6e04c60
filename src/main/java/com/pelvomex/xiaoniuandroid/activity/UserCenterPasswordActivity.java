/*
 * Password-change screen that only supplies its title to the shared plain screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

public class UserCenterPasswordActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "修改密码";
    }
}
