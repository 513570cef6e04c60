/*
 * A PlainActivity screen with a fixed title that lists the extras it was handed, plus one row that
 * opens PersonAuthenticationActivity.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;

public class NewUserCenterJoinCompangActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addRow("个人认证", new Intent(this, PersonAuthenticationActivity.class));
    }

    @Override
    protected String getTitleText() {
        return "加入企业";
    }
}
