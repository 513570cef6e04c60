package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;

/**
 * The code of a pick-up (optType "1") or sign-off ("2") handed over to the other side: its title
 * and values. Leaving it reports RESULT_OK to the dispatch process.
 */
public class QrCodeActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }

    @Override
    protected String getTitleText() {
        String title = getIntent().getStringExtra("title");
        return title == null ? "二维码" : title;
    }
}
