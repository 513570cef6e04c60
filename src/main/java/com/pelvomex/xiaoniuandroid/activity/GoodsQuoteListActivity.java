/*
 * Renders each QuotationInfo3 of the goodsInfo extra as a NiuComplexItem row in the quote_rows
 * layout. It stores that goods item and its status in static fields, which the static getters
 * expose to other code. setResultJsonData finishes with RESULT_OK and the launching intent on
 * success, or alerts the reply body.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuComplexItem;

/**
 * 货源报价：列出货源收到的报价（NiuComplexItem 2000 行）；货主在行上委托（服务 206）成功后带 RESULT_OK 返回
 */
public class GoodsQuoteListActivity extends NiuBaseActivity {

    /**
     * Static, so the value outlives this screen and is replaced by the next onCreate; it is null
     * until one has run.
     */
    private static GoodsInfo goodsInfo;
    private static String goodsStatus;

    public static GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public static String getGoodsStatus() {
        return goodsStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_quote_list);
        ((TextView) findViewById(R.id.activity_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The goodsInfo extra is required; a missing one fails on the next line.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
        goodsStatus = goodsInfo.getGoodsStatus();
        LinearLayout rows = (LinearLayout) findViewById(R.id.quote_rows);
        // A null quotation list leaves the layout without rows.
        if (goodsInfo.getArrQuotationInfo3() != null) {
            for (QuotationInfo3 quotationInfo : goodsInfo.getArrQuotationInfo3()) {
                NiuComplexItem item = new NiuComplexItem(2000, this, null);
                // getView fills the item from the quotation before it is added to the layout.
                item.getView(quotationInfo);
                rows.addView(item);
            }
        }
    }

    /** 委托（206）的结果 */
    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject body = resultData == null ? null : (JsonObject) resultData.get("body");
        if (body != null && body.get("code").getAsInt() >= 0) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            ViewUtils.alertMessage(this, body);
        }
    }
}
