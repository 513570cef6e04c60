/*
 * Settings screen that adds two rows under the plain screen's title, opening AnnounceActivity and
 * then AccountOutActivity, in that order.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;

public class UserSettingActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addRow("公示", new Intent(this, AnnounceActivity.class));
        addRow("注销账户", new Intent(this, AccountOutActivity.class));
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }
}
