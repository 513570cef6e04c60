/*
 * Summarises the chosen quotation from its quotationInfo and goodsInfo extras: load and unload
 * places, carrier company and total price. One button sends service 206 with the quotation's ID. A
 * reply with code >= 0 shows a toast, returns the original intent with RESULT_OK and closes. Any
 * other reply re-enables the button and shows the server's message.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

/**
 * 生成订单：把货主选中的报价委托给报价方（服务 206），由此生成订单
 */
public class OrderAddActivity extends NiuBaseActivity {

    private QuotationInfo3 _quotationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_add);
        ((TextView) findViewById(R.id.activity_title)).setText("生成订单");
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both extras must be present, because the summary below reads them without null checks.
        _quotationInfo = (QuotationInfo3) getIntent().getSerializableExtra("quotationInfo");
        GoodsInfo goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
        ((TextView) findViewById(R.id.plain_values)).setText("装货地：" + Utils.getAddressText(goodsInfo.getConsignorInfo().getAddressInfo(), this)
                + "\n卸货地：" + Utils.getAddressText(goodsInfo.getConsigneeInfo().getAddressInfo(), this)
                + "\n承运方：" + _quotationInfo.getUserInfo().getCompanyInfo().getAnyCompanyName()
                + "\n报价：¥" + DisplayUtils.getDecimalFormatStrDisplay(_quotationInfo.getTotalPrice()));
        findViewById(R.id.btnGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the request is in flight so repeated taps don't send 206 twice;
                // it is re-enabled only on failure.
                v.setEnabled(false);
                NiuDataParser niuDataParser = new NiuDataParser(206);
                niuDataParser.setData("quotationID", _quotationInfo.getQuotationID());
                new NiuAsyncHttp(206, OrderAddActivity.this).doCommunicate(niuDataParser.getData());
            }
        });
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        // A missing result or body counts as a failure, as does a code below 0.
        JsonObject body = resultData == null ? null : (JsonObject) resultData.get("body");
        if (body != null && body.get("code").getAsInt() >= 0) {
            ToastUtils.showToast("订单已生成");
            // Hands the opening intent back, so the caller gets its own quotationInfo and
            // goodsInfo with the result.
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            findViewById(R.id.btnGo).setEnabled(true);
            ViewUtils.alertMessage(this, body);
        }
    }
}
