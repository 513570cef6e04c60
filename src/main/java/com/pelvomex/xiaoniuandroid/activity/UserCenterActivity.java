package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The personal centre. Its one row opens real-name authentication for the user who is already
 * signed in.
 */
public class UserCenterActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // signed in already: after submitting, the person waits for the review instead of signing in again
        addRow("实名认证", new Intent(this, PersonAuthenticationActivity.class).putExtra("needLogin", false));
    }

    @Override
    protected String getTitleText() {
        return "个人中心";
    }
}
