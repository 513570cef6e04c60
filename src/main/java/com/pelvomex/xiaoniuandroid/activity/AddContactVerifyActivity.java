/*
 * Only supplies the title through getTitleText; everything else comes from PlainActivity.
 */
package com.pelvomex.xiaoniuandroid.activity;

public class AddContactVerifyActivity extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "好友验证";
    }
}
