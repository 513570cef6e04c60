/*
 * Sets up the shared NiuListActivity for service 203 by passing a Bundle of settings in place of
 * the saved state, then sets the title and hides search and add. Tapping a row opens
 * GoodsDetailActivity for that goods item and waits for its result.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.GoodsAbstractInfo4;

/**
 * 我的货源：货源列表（服务 203），可按 isMyGoods、goodsStatus 限定；点击进入货源详情
 */
public class GoodsListActivity extends NiuListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This bundle goes to super.onCreate in place of savedInstanceState, so any real saved
        // state is dropped and every key must be set before that call.
        Bundle bundle = new Bundle();
        bundle.putInt("SERVICE", 203);
        bundle.putInt("LIST_VIEW_ID", R.id.goods_list);
        bundle.putBoolean("isMyGoods", getIntent().getBooleanExtra("isMyGoods", false));
        bundle.putString("goodsStatus", getIntent().getStringExtra("goodsStatus"));
        super.onCreate(bundle);

        String statusDesc = getIntent().getStringExtra("goodsStatusDesc");
        // With goodsStatusDesc X the title reads 我的货源（X）; an empty or missing description gives
        // plain 我的货源.
        activity_title.setText(TextUtils.isEmpty(statusDesc) ? "我的货源" : "我的货源（" + statusDesc + "）");
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.btn_search_activity).setVisibility(View.GONE);
        findViewById(R.id.btn_add_activity).setVisibility(View.GONE);
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        // position - 1 skips one leading row of the list, so position 1 is the first goods item in
        // _listData.
        intent.putExtra("goodsID", ((GoodsAbstractInfo4) _listData.get(position - 1)).getGoodsID());
        intent.putExtra("isGroup", false);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back_activity) {
            finish();
        }
    }
}
