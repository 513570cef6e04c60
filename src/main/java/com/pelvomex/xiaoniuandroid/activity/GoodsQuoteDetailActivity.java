/*
 * Shows the details of one carrier's quotation on a goods listing and lets the viewer act on it.
 * Both models arrive as serialized "quotationInfo" and "goodsInfo" Intent extras, and init fills
 * every view from them and decides which action buttons appear. A service 208 request refetches
 * the quotation, either after the edit screen returns RESULT_OK or after a service 206 request
 * succeeds. Its reply replaces _quotationInfo, sets isUpdateData and reruns init. Leaving through
 * the title back button or the back key then posts a "revisequote" message on the default
 * EventBus.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.MessageEventInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen is its own click listener: onClick dispatches by view ID for the company row and the
 * btnEdit, btnOrder and btnGo buttons.
 */
public class GoodsQuoteDetailActivity extends NiuBaseActivity implements OnClickListener {
    private QuotationInfo3 _quotationInfo = null;
    private GoodsInfo _goodsInfo = null;
    /** 数据是否有变化 */
    private boolean isUpdateData;
    /**
     * Passed to startActivityForResult when opening the edit screen, and matched in
     * onActivityResult to trigger the refetch.
     */
    private static final int REQUEST_UPDATE = 1;//更新请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_quote_detail);
        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        // This is only a first value, because init replaces the title according to the goods bid
        // type.
        activity_title.setText(getTitle());
        View btn_back_activity = findViewById(R.id.btn_back_activity);
        btn_back_activity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUpdateData) {
                    // -1 is Activity.RESULT_OK, and the launching Intent is handed back as the
                    // result data.
                    setResult(-1, getIntent());
                    EventBus.getDefault().post(new MessageEventInfo("revisequote"));
                }
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        // init reads both models without null checks, so the launching Intent must supply both
        // extras.
        this._quotationInfo = (QuotationInfo3) getIntent().getSerializableExtra("quotationInfo");
        this._goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
        this.init();

        // Runs after init, so when it opens another screen this one is already filled in beneath
        // it.
        this.eventTrigger();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here, and it returns false after finishing. Unlike the
        // title button, it sets no result and plays no custom transition.
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpdateData) {
                EventBus.getDefault().post(new MessageEventInfo("revisequote"));
            }
            GoodsQuoteDetailActivity.this.finish();
        } else
            handle = super.onKeyDown(keyCode, event);

        return handle;
    }

    private void eventTrigger() {
        // The match is case-insensitive. "QUOTE_ORDER_DETAIL" opens the order named by the
        // incoming "orderID" extra. "QUOTE_DELEGATE" goes to ordering once ViewUtils.doVerify
        // passes, and any other value or no value does nothing.
        String strEvent = getIntent().getStringExtra("EVENT_TRIGGER");
        if (!TextUtils.isEmpty(strEvent)) {
            if (strEvent.equalsIgnoreCase("QUOTE_ORDER_DETAIL")) {
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("orderID", getIntent().getStringExtra("orderID"));
                this.startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            } else if (strEvent.equalsIgnoreCase("QUOTE_DELEGATE")) {
                if (ViewUtils.doVerify(this))
                    this.toCreateOrderActivity();
            }
        }
    }

    private void init() {
        // The refresh paths hide the container before requesting service 208, so each init pass
        // shows it again.
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        TextView tvTitle =(TextView)this.findViewById(R.id.activity_title);
        // bid_type_time gives a tender-details title, bid_type_jing gives a bidding-details title,
        // and anything else gives a goods-details title.
        if(_goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_time))
            tvTitle.setText("招标详情");
        else if(_goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_jing))
            tvTitle.setText("竞价详情");
        else
            tvTitle.setText("货源详情");
        final UserInfo userInfo = this._quotationInfo.getUserInfo();// 承运信息
        // The description row is switched on only for a non-empty description; otherwise it keeps
        // its layout visibility.
        if (!TextUtils.isEmpty(this._quotationInfo.getDesc())) {
            findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
            ((NiuItem) findViewById(R.id.tv_desc)).setExtContent(this._quotationInfo.getDesc());
        }
        String companyName = userInfo.getCompanyInfo().getAnyCompanyName();
        ((NiuItem) findViewById(R.id.CarrierCompany)).setExtContent(companyName);
        // With a user name, the row gets a phone icon whose tap opens the dialer prefilled with
        // "tel:" plus the mobile number. Without one, the icon is removed (-1) and the row reads
        // "未填写".
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            ((NiuItem) findViewById(R.id.CarrierUser)).setOperationIcon(R.drawable.phone_blue);
            ((NiuItem) findViewById(R.id.CarrierUser)).setExtContent(userInfo.getUserName());
            ((NiuItem) findViewById(R.id.CarrierUser))._operationIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userInfo.getMobile()));
                    GoodsQuoteDetailActivity.this.startActivity(intent);
                }
            });
        } else {
            ((NiuItem) findViewById(R.id.CarrierUser)).setOperationIcon(-1);
            ((NiuItem) findViewById(R.id.CarrierUser)).setExtContent("未填写");
        }
        if (userInfo.getCompanyInfo().getAddressInfo() == null){
            // 8 is View.GONE. The user row's divider is hidden together with the missing address
            // row.
            findViewById(R.id.CarrierAddress).setVisibility(8);
            ((NiuItem) findViewById(R.id.CarrierUser)).setLineVisibility(View.GONE);
        }
        else
            ((NiuItem) findViewById(R.id.CarrierAddress)).setContents(userInfo.getCompanyInfo().getFullAddress());

        String goodsQuotationClosingTime;
        // Goods that belong to a group, shown by a non-empty group ID, use the group's closing
        // time instead of their own.
        if(!TextUtils.isEmpty(_goodsInfo.getGoodsGroupID()))
            goodsQuotationClosingTime = _goodsInfo.getGroupQuotationClosingTime();
        else
            goodsQuotationClosingTime = _goodsInfo.getQuotationClosingTime();

        String companyID = this._quotationInfo.getUserInfo().getCompanyInfo().getCompanyID();
        // Prices are shown in full if the quoting company ID is empty, or it is the current user's
        // company. They are also shown with no goods, no closing time, or when dateDiff(now,
        // closing)/1000 is not above zero. Example: a quote from another company with its closing
        // time still ahead fails every test, so both fields read "--".
        if (TextUtils.isEmpty(companyID) || (!TextUtils.isEmpty(companyID) && companyID.equals(NiuApplication.getInstance().getCurrentUserCompanyID()))//本公司
                || _goodsInfo == null || TextUtils.isEmpty(goodsQuotationClosingTime)//报价验证
                || DateUtils.dateDiff(DateUtils.getStringByDate(new Date()), goodsQuotationClosingTime) / 1000 <= 0) {
            ((NiuItem) findViewById(R.id.TotalPrice)).setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(this._quotationInfo.getTotalPrice()));
            // With no total price, the unit price row is left blank even if a unit price exists.
            if (this._quotationInfo.getTotalPrice() == null)
                ((NiuItem) findViewById(R.id.UnitPrice)).setExtContent("");
            else
                ((NiuItem) findViewById(R.id.UnitPrice)).setExtContent(DisplayUtils.getDecimalFormatStrDisplay(this._quotationInfo.getPrice()));
        } else {
            ((NiuItem) findViewById(R.id.TotalPrice)).setExtContent("--");
            ((NiuItem) findViewById(R.id.UnitPrice)).setExtContent("--");
        }
        String amountDesc = DisplayUtils.getCountDesc(this._quotationInfo.getAmountInfo(), "ALL");
        ((NiuItem) findViewById(R.id.Amount)).setExtContent(amountDesc);
        // The Boolean setting may be null, and null counts as disabled. When the row is shown,
        // insure type 1 reads "已" and every other value reads "未".
        if (NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo().getGoodsInsureEnable() != null
                && NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo().getGoodsInsureEnable()) {
            this.findViewById(R.id.Insure).setVisibility(View.VISIBLE);
            if (this._quotationInfo.getInsureType() == 1)
                ((NiuItem) findViewById(R.id.Insure)).setExtContent("已");
            else
                ((NiuItem) findViewById(R.id.Insure)).setExtContent("未");
        } else
            this.findViewById(R.id.Insure).setVisibility(View.GONE);

        // The delegate button is decided only for goods whose status equals "2131000", ignoring
        // case; otherwise btnGo keeps its layout visibility.
        if (this._goodsInfo.getGoodsStatus().equalsIgnoreCase("2131000")) {
            /** 委托按钮操作逻辑 begin */
            if (_goodsInfo.getTrustorInfo().getCompanyInfo().getCompanyID().equalsIgnoreCase(NiuApplication.getInstance().getCurrentUserCompanyID())
                    && Utils.isAuth("Q010030")
                    && this._quotationInfo.getStatus() == 1) {
                if(!TextUtils.isEmpty(goodsQuotationClosingTime)){
                    // With a closing time, the button shows only when compare_date returns -1.
                    // Without a closing time it always shows.
                    if (DateUtils.compare_date(goodsQuotationClosingTime, DateUtils.getStringByDate(new Date())) == -1) {
                        findViewById(R.id.btnGo).setVisibility(View.VISIBLE);
                        findViewById(R.id.btnGo).setOnClickListener(this);
                    }else
                        findViewById(R.id.btnGo).setVisibility(View.GONE);
                }
                else {
                    findViewById(R.id.btnGo).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnGo).setOnClickListener(this);
                }
            } else {
                findViewById(R.id.btnGo).setVisibility(View.GONE);
            }
            /** 委托按钮操作逻辑 end */
        }
        // A status-2 quote on a time-type bid offers btnOrder. Otherwise btnEdit appears only when
        // the current user wrote this quote.
        if (this._quotationInfo.getStatus() == 2 && _goodsInfo.getBidType().toString().equalsIgnoreCase(GoodsInfo.bid_type_time)) {
            findViewById(R.id.btnOrder).setVisibility(View.VISIBLE);
            findViewById(R.id.btnOrder).setOnClickListener(this);
        } else {//更新报价
            if(NiuApplication.getInstance().getUserInfo().getUserID().equalsIgnoreCase(_quotationInfo.getUserInfo().getUserID())){
                findViewById(R.id.btnEdit).setVisibility(View.VISIBLE);
                findViewById(R.id.btnEdit).setOnClickListener(GoodsQuoteDetailActivity.this);
            }
        }
        findViewById(R.id.CarrierCompany).setOnClickListener(this);
    }

    // 跳转页面
    private void toCreateOrderActivity() {
        // Only audit status "2141010" lets ordering continue; empty or any other status shows a
        // toast instead.
        if (TextUtils.isEmpty(_goodsInfo.getAuditStatus()) || !_goodsInfo.getAuditStatus().equals("2141010")) {
            // 审核未通过
            ToastUtils.showToast("货源暂未审核通过，无法下单，请联系平台管理员");
        } else {
            final Intent intent = new Intent(this, OrderAddActivity.class);
            intent.putExtra("quotationInfo", _quotationInfo);
            intent.putExtra("goodsInfo", _goodsInfo);
            this.startActivity(intent);
            // The result is set before finish so the caller receives RESULT_OK once this screen is
            // replaced by the order form.
            setResult(Activity.RESULT_OK);
            this.finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CarrierCompany:
                final UserInfo trustorInfo = this._quotationInfo.getUserInfo();
                final int type;
                // A natural-person organisation type gives type 0 for InfoDetailActivity, and
                // every other case gives 1.
                if (trustorInfo != null && trustorInfo.getCompanyInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person))
                    type = 0;
                else
                    type = 1;
                Intent intent = new Intent(this, InfoDetailActivity.class);
                intent.putExtra("userID", trustorInfo.getUserID());
                intent.putExtra("type", type);
                this.startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btnEdit:
                Intent intent1 = new Intent(this, GoodsQuoteAddActivity.class);
                intent1.putExtra("goodsInfo", this._goodsInfo);
                intent1.putExtra("quotationInfo", this._quotationInfo);
                // The edit screen's RESULT_OK return brings control back to onActivityResult under
                // REQUEST_UPDATE.
                startActivityForResult(intent1,REQUEST_UPDATE);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btnOrder:
                Intent orderintent = new Intent(this, OrderDetailActivity.class);
                // The order ID comes from the quotation itself, not from any Intent extra.
                orderintent.putExtra("orderID",this._quotationInfo.getOrderID());
                startActivity(orderintent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btnGo:
                // jing-type bids cannot be delegated here; a toast points the user to the web.
                if(this._goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_jing)){
                    ToastUtils.showToast("请至WEB端委托。");
                }else{
                    if (ViewUtils.doVerify(this)) {
                        // Both descriptions are reduced to their numeric part by
                        // StringUtils.getDecimal before comparing. Example: a quote giving 20
                        // against goods giving 30 stops with the web-only toast. An empty quote
                        // description skips the check.
                        String quoteamount = DisplayUtils.getCountDesc(this._quotationInfo.getAmountInfo(),this._goodsInfo.getValuationMode());
                        String goodsamount =  DisplayUtils.getAmountDesc(this._goodsInfo.getArrCargoInfo(),1,DisplayUtils.CARGOINFO_AMOUNT,false,this._goodsInfo.getValuationMode());
                        if(!StringUtils.isEmpty(quoteamount) && Double.parseDouble(StringUtils.getDecimal(quoteamount))
                                < Double.parseDouble(StringUtils.getDecimal(goodsamount)))
                        {
                            ToastUtils.showToast("该操作需要在WEB上进行！");
                            return;
                        }
                        // Time-type bids go straight to the order form. Other types send a service
                        // 206 request carrying the quotation ID, and its reply reaches
                        // setResultJsonData.
                        if (this._goodsInfo.getBidType().toString().equalsIgnoreCase(GoodsInfo.bid_type_time)) {
                            this.toCreateOrderActivity();
                        } else {
                            NiuDataParser _trenderNiuDataParse = new NiuDataParser(206);
                            _trenderNiuDataParse.setData("quotationID", this._quotationInfo.getQuotationID());
                            NiuAsyncHttp niuAsyncHttpOrderVehicle = new NiuAsyncHttp(206, GoodsQuoteDetailActivity.this);
                            niuAsyncHttpOrderVehicle.doCommunicate(_trenderNiuDataParse.getData());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Handles a JSON reply for service number nService. A body with code 0 or more counts as
     * success, and content stays null when the body holds JsonNull. A missing body or a negative
     * code goes to ViewUtils.alertMessage with that body.
     */
    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject body = null;
        JsonObject content = null;
        if (resultData != null)
            body = (JsonObject) resultData.get("body");
        if (body != null) {
            if (body.get("code").getAsInt() >= 0) {
                if (!(body.get("content") instanceof JsonNull)) {
                    content = (JsonObject) body.get("content");
                }
                NiuDataParser niuDataParser;
                switch (nService) {
                    // 获取成功
                    case 206://更新报价
                        //需重新获取报价数据
                        niuDataParser = new NiuDataParser(208);
                        niuDataParser.setData("quotationID", this._quotationInfo.getQuotationID());
                        this.findViewById(R.id.container).setVisibility(View.GONE);
                        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(208, GoodsQuoteDetailActivity.this);
                        niuAsyncHttp.doCommunicate(niuDataParser.getData());
                        break;
                    case 208:
                        // The flag is set before init so that later back navigation reports the
                        // change.
                        this.isUpdateData = true;
                        this._quotationInfo = Utils.getObjectFromJson(content.get("quotationInfo"), QuotationInfo3.class);
                        init();
                        break;
                }
            } else {
                ViewUtils.alertMessage(this, body);
            }
        } else {
            ViewUtils.alertMessage(this, body);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refetch runs only when the edit screen returns RESULT_OK with non-null data.
        // Cancelling the edit changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_UPDATE:
                    //需重新获取报价数据
                    NiuDataParser niuDataParser = new NiuDataParser(208);
                    niuDataParser.setData("quotationID", this._quotationInfo.getQuotationID());
                    // The content is hidden until the service 208 reply rebuilds it through init.
                    this.findViewById(R.id.container).setVisibility(View.GONE);
                    NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(208, GoodsQuoteDetailActivity.this);
                    niuAsyncHttp.doCommunicate(niuDataParser.getData());
                    break;
            }
        }
    }
}
