/*
 * Shows the serialized GoodsAccounts list extra through a GoodsAccountListAdapter; the screen
 * sends no requests and offers only a back button.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.GoodsAccountListAdapter;

import java.util.ArrayList;

/**
 * 货物明细：列出调用方交来的各货物（GoodsAccounts）的名称和数量
 */
public class GoodsAccountActivity extends NiuBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_account);
        ((TextView) findViewById(R.id.activity_title)).setText("货物明细");
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra yields null, so an empty list is passed instead and the screen shows no
        // rows.
        ArrayList<?> accounts = (ArrayList<?>) getIntent().getSerializableExtra("GoodsAccounts");
        ((ListView) findViewById(R.id.goods_account_list)).setAdapter(new GoodsAccountListAdapter(this,
                accounts == null ? new ArrayList<Object>() : accounts));
    }
}
