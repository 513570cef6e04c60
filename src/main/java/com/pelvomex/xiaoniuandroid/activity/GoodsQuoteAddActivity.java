/*
 * Builds a quote form for one goods item. onCreate reads the goodsInfo and optional quotationInfo
 * extras, shows the insure box only when the company setting enables it, and fills the fields from
 * an existing quote. The go button packs the trimmed fields into request 207, adding quotationID
 * when editing and an AmountInfo only when an amount was typed. setResultJsonData finishes with
 * RESULT_OK and the returned quotationID on success, or alerts the reply body otherwise.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.AmountInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.CompanySettingInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 报价：对货源（goodsInfo）报价，或修改交来的报价（quotationInfo）：整单总价、单价、承运量、备注、投保；
 * 服务 207 保存，成功后以 RESULT_OK 返回，Intent 带报价的 quotationID
 */
public class GoodsQuoteAddActivity extends NiuBaseActivity implements View.OnClickListener {

    /**
     * Required extra: onClick, amountInfo and the edit pre-fill all use it without a null check.
     */
    private GoodsInfo goodsInfo;
    /**
     * Null for a new quote; when set, its fields fill the form and its quotationID is sent with
     * the request.
     */
    private QuotationInfo3 quotationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_quote_add);
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.btnGo).setOnClickListener(this);
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
        quotationInfo = (QuotationInfo3) getIntent().getSerializableExtra("quotationInfo");
        // the insure choice is offered where the quote screens show it
        CompanySettingInfo setting = NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo();
        // A null setting counts as disabled, the same as false.
        findViewById(R.id.Insure).setVisibility(setting.getGoodsInsureEnable() != null && setting.getGoodsInsureEnable()
                ? View.VISIBLE : View.GONE);
        if (quotationInfo != null) {
            edit(R.id.TotalPrice).setText(quotationInfo.getTotalPrice());
            edit(R.id.UnitPrice).setText(quotationInfo.getPrice());
            // The amount text is formatted according to the goods' valuation mode.
            edit(R.id.Amount).setText(DisplayUtils.getCount(quotationInfo.getAmountInfo(), goodsInfo.getValuationMode()));
            edit(R.id.Desc).setText(quotationInfo.getDesc());
            ((CheckBox) findViewById(R.id.Insure)).setChecked(quotationInfo.getInsureType() == 1);
        }
    }

    private EditText edit(int id) {
        return (EditText) findViewById(id);
    }

    private String text(int id) {
        return edit(id).getText().toString().trim();
    }

    /** The amount quoted: the value in the goods' valuation mode, with the unit of its cargo. */
    private AmountInfo amountInfo(String value) {
        // A fresh CargoInfo serves only as the holder of the amount being built.
        CargoInfo quoted = new CargoInfo();
        AmountInfo amount = quoted.getAmountInfo(1, true);
        // the quote screens read all three values as numbers
        amount.setWeight(0d);
        amount.setVolume(0d);
        amount.setQuantity(0L);
        // The last cargo's amount info is the one passed on; an empty cargo list makes size() - 1
        // equal -1, and Double.valueOf throws NumberFormatException on text that is not a number.
        ArrayList<CargoInfo> cargos = goodsInfo.getArrCargoInfo();
        quoted.setAmountWorV(1, cargos.get(cargos.size() - 1).getAmountInfo(1, true), Double.valueOf(value),
                goodsInfo.getValuationMode());
        // The returned object is the one quoted handed out before setAmountWorV was called on
        // quoted.
        return amount;
    }

    @Override
    public void onClick(View v) {
        // Only two buttons have this listener, so every other click is the back button and
        // finishes without saving.
        if (v.getId() == R.id.btnGo) {
            NiuDataParser parser = new NiuDataParser(207);
            parser.setData("goodsID", goodsInfo.getGoodsID());
            if (quotationInfo != null) {
                parser.setData("quotationID", quotationInfo.getQuotationID());
            }
            parser.setData("totalPrice", text(R.id.TotalPrice));
            parser.setData("price", text(R.id.UnitPrice));
            // An empty amount leaves amountInfo out of the request entirely.
            if (!TextUtils.isEmpty(text(R.id.Amount))) {
                parser.setData("amountInfo", amountInfo(text(R.id.Amount)));
            }
            parser.setData("desc", text(R.id.Desc));
            // Sends 1 for a ticked box and 0 otherwise, including when the box is hidden.
            parser.setData("insureType", ((CheckBox) findViewById(R.id.Insure)).isChecked() ? 1 : 0);
            new NiuAsyncHttp(207, this).doCommunicate(parser.getData());
        } else {
            finish();
        }
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject body = resultData == null ? null : (JsonObject) resultData.get("body");
        if (body != null && body.get("code").getAsInt() >= 0) {
            // The quotationID is read from the reply content, so the caller also gets the ID of a
            // newly created quote.
            setResult(RESULT_OK, new Intent().putExtra("quotationID",
                    body.getAsJsonObject("content").get("quotationID").getAsString()));
            finish();
        } else {
            ViewUtils.alertMessage(this, body);
        }
    }
}
