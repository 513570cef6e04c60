/*
 * Shows the detail page for one goods listing, fetched by the goodsID extra, and lets the user
 * quote on it or open the related quote, order, waybill and company screens. onCreate binds the
 * views and the three lists, then initDate sends service 204. setResultJsonData parses the reply
 * into _goodsInfo, keeps the server timestamp in strServerTime and calls pullDataToView, which
 * fills each section through the show* helpers. Group mode needs both the isGroup extra and a
 * non-empty goodsGroupID; it adds up data across the GoodsGroupInfo entries, and otherwise the
 * single-goods fields are used. A Timer counts down to the quote closing time and passes each tick
 * to the main-thread handler, and a quote result or an EventBus "revisequote" event triggers a
 * full reload.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.ExpansionFieldAdapter;
import com.pelvomex.xiaoniuandroid.databridge.GoodsDetailGoodsAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.databridge.VehicleNeedAdapter;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.CompanySettingInfo;
import com.pelvomex.xiaoniuandroid.model.ExpansionFieldColumn;
import com.pelvomex.xiaoniuandroid.model.GoodDetailShowInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsGroupInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.MessageEventInfo;
import com.pelvomex.xiaoniuandroid.model.PaymentModeInfo;
import com.pelvomex.xiaoniuandroid.model.PriceModeInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleNeedsInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.RecycleViewDivider;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.ProperRatingBar;
import com.pelvomex.xiaoniuandroid.view.RoundRectLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailActivity extends NiuBaseActivity implements Serializable, ActionSheet.OnActionSheetItemSelected {
    @BindView(R.id.rlVehicleNeed)
    RecyclerView rlVehicleNeed;
    @BindView(R.id.recyclerViewGoods)
    RecyclerView recyclerViewGoods;
    @BindView(R.id.expandRv)
    RecyclerView expandRv;

    /**
     * Backed by arrVehicleNeedsInfo; showVehiceView clears and refills that list in place and then
     * hands it back with setNewData.
     */
    VehicleNeedAdapter vehicleNeedAdapter;

    /**
     * Shows one row per GoodDetailShowInfo: a single row for plain goods, or one row per group
     * entry in group mode.
     */
    private GoodsDetailGoodsAdapter goodsDetailGoodsAdapter;

    /**
     * Receives the expansion columns in showExpandRv, where each column's showType marks it as the
     * sole, first or last row.
     */
    private ExpansionFieldAdapter expansionFieldAdapter;

    /**
     * Request code for the quote list and add-quote screens; onActivityResult reloads the goods
     * only when a screen started with this code returns RESULT_OK.
     */
    private static final int REQUEST_QUOTE=2;

    /**
     * Request payload for service 204 carrying the goodsID from the intent; it is built once in
     * initView and every reload in initDate sends it again.
     */
    private NiuDataParser _niuDataParser = null;
    /**
     * Stays null until setResultJsonData parses a non-null GoodsInfo; pullDataToView and every
     * show* helper dereference it, so they may only run after that point.
     */
    private GoodsInfo _goodsInfo = null;

    protected ImageLoader _imageLoader = ImageLoader.getInstance();
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.averagePrice)
    NiuItem averagePrice;
    @BindView(R.id.maxOrTotalPrice)
    NiuItem maxOrTotalPrice;
    @BindView(R.id.valModel)
    NiuItem valModel;
    @BindView(R.id.priceType)
    NiuItem priceType;
    @BindView(R.id.deadline)
    NiuItem deadline;
    @BindView(R.id.deadlineLl)
    RoundRectLayout deadlineLl;
    @BindView(R.id.quoteRl)
    RoundRectLayout quoteRl;
    @BindView(R.id.quoteHead)
    ImageView quoteHead;
    @BindView(R.id.quoteCompanyName)
    TextView quoteCompanyName;
    @BindView(R.id.starView)
    ProperRatingBar starView;
    @BindView(R.id.tvComplain)
    TextView tvComplain;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvTotalMoney)
    TextView tvTotalMoney;
    @BindView(R.id.tvTotalCount)
    TextView tvTotalCount;
    @BindView(R.id.tvQuoteDesc)
    TextView tvQuoteDesc;
    @BindView(R.id.quoteButton)
    TextView quoteButton;
    @BindView(R.id.quoteItem)
    NiuItem quoteItem;
    @BindView(R.id.quoteItemRl)
    RoundRectLayout quoteItemRl;

    @BindView(R.id.deliveryTime)
    NiuItem deliveryTime;

    @BindView(R.id.receivingTime)
    NiuItem receivingTime;
    @BindView(R.id.appointToInfos)
    TextView appointToInfos;
    @BindView(R.id.TrustorCompany)
    NiuItem TrustorCompany;
    @BindView(R.id.TrustorName)
    NiuItem TrustorName;
    @BindView(R.id.PaymentMode)
    NiuItem PaymentMode;
    @BindView(R.id.Invoice)
    NiuItem Invoice;

    @BindView(R.id.vehicleNeedRl)
    RoundRectLayout vehicleNeedRl;
    @BindView(R.id.groupIdsRl)
    RoundRectLayout groupIdsRl;
    @BindView(R.id.groupTv)
    TextView groupTv;
    @BindView(R.id.descRl)
    RoundRectLayout descRl;

    /**
     * ClosingTimer cancels the previous instance before creating a new one, and the handler and
     * onDestroy cancel it, so reloads do not stack countdowns.
     */
    private Timer timer;

    @BindView(R.id.btnQuotation)
    Button btnQuotation;
    @BindView(R.id.groupIds)
    NiuItem groupIds;
    @BindView(R.id.singlePersonRl)
    RoundRectLayout singlePersonRl;

    /**
     * The same list instance is given to vehicleNeedAdapter in initView, so it must be cleared and
     * refilled rather than reassigned for the adapter to see changes.
     */
    private ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo = new ArrayList<>();//车辆需求信息
    /**
     * Reassigned to the goods' own expansion list in showExpandRv, so it may be null after a load.
     */
    private ArrayList<ExpansionFieldColumn> arrExpansionFieldColumn = new ArrayList<>();

    /**
     * Avatar options for the quote card, built in onCreate before any image loads; loading,
     * failure and an empty URI all show the same header image, and the bitmap is drawn rounded
     * with radius 200.
     */
    DisplayImageOptions options;

    /**
     * Read once in onCreate; when it is null, or its certification flag is null or false, the
     * quote button skips the certification check.
     */
    private CompanySettingInfo companySettingInfo;

    /**
     * Chosen in pullDataToView from the group or single closing time; showQuoteView, the countdown
     * start check and ClosingTimer all read it.
     */
    String quotationClosingTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_2);
        // Binding has to happen before initView, which configures the bound RecyclerViews.
        ButterKnife.bind(this);
        // Registration lets Event reload the page on a "revisequote" message; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mine_top_header) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.mine_top_header) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageForEmptyUri(R.drawable.mine_top_header) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(200)) // 设置成圆角图片
                .build();
        companySettingInfo = (CompanySettingInfo) NiuApplication.getInstance().getSharedPreferencesUtils().getObject("companySettingInfo");
        // initView must run before initDate because it creates the data parser that initDate
        // sends.
        initView();
        // The dialog is dismissed at the start of setResultJsonData, on both the success path and
        // the error path.
        showWaitDialog();
        initDate();
    }
    /**
     * 初始化组件
     */
    private void initView() {

        recyclerViewGoods = (RecyclerView)findViewById(R.id.recyclerViewGoods);

        // The service code 204 here must match the code initDate passes to NiuAsyncHttp and the
        // case handled in setResultJsonData.
        _niuDataParser = new NiuDataParser(204);
        _niuDataParser.setData("goodsID", getIntent().getStringExtra("goodsID"));

        // isGroup alone does not select group mode; every group branch also requires a non-empty
        // goodsGroupID.
        isGroup = getIntent().getBooleanExtra("isGroup", false);

        LinearLayoutManager mLayoutManager =  new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewGoods.setLayoutManager(mLayoutManager);
        recyclerViewGoods.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,10, getResources().getColor(R.color.g5)));
        // The adapter holds arrGoodDetailShowInfo, which stays empty until showGoodsView fills it
        // after the first response.
        goodsDetailGoodsAdapter = new GoodsDetailGoodsAdapter(R.layout.goods_item, arrGoodDetailShowInfo);
        recyclerViewGoods.setAdapter(goodsDetailGoodsAdapter);


        LinearLayoutManager mLayoutManager2 =  new LinearLayoutManager(this);
        mLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rlVehicleNeed.setLayoutManager(mLayoutManager2);
        rlVehicleNeed.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,1, getResources().getColor(R.color.g5)));
        vehicleNeedAdapter = new VehicleNeedAdapter(R.layout.common_single_item, arrVehicleNeedsInfo);
        rlVehicleNeed.setAdapter(vehicleNeedAdapter);

        LinearLayoutManager mLayoutManager3 =  new LinearLayoutManager(this);
        mLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        expandRv.setLayoutManager(mLayoutManager3);
        expandRv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,1, getResources().getColor(R.color.g5)));
        // Its starting list is replaced by the expansion columns when showExpandRv calls
        // setNewData.
        expansionFieldAdapter = new ExpansionFieldAdapter(R.layout.common_expand_item, arrVehicleNeedsInfo);
        expandRv.setAdapter(expansionFieldAdapter);
    }
    private void initDate() {
        // Each call sends a fresh request; the reply is handled by setResultJsonData, whose switch
        // accepts service 204.
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(204, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    ArrayList<GoodDetailShowInfo>  arrGoodDetailShowInfo = new ArrayList<>();

    /**
     * 将货源详情显示到View上。
     */

    private void pullDataToView() {
        // Cleared first because showGoodsView appends to this list; without it, each reload would
        // duplicate every goods row.
        arrGoodDetailShowInfo.clear();
        // The title depends on the bid type: bid_type_month and bid_type_jing each get their own
        // title, and any other value gets the generic goods title. getBidType must be non-null
        // here.
        if(_goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_month)){
            activity_title.setText("招标详情");
        }else if(_goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_jing)){
            activity_title.setText("竞价详情");
        }else{
            activity_title.setText("货源详情");
        }

        // Group mode: the group code is shown, and the header counts the group entries and
        // summarises all their cargo together.
        if (!TextUtils.isEmpty(_goodsInfo.getGoodsGroupID()) && isGroup) {
            groupTv.setVisibility(View.VISIBLE);
            groupIdsRl.setVisibility(View.VISIBLE);
            groupIds.setExtContent(_goodsInfo.getGoodsGroupCode());
            if (_goodsInfo.getArrGoodsGroupInfo() != null && _goodsInfo.getArrGoodsGroupInfo().size() > 0) {
                // Cargo from every group entry is merged here so getAmountDesc can total it; for
                // example, 3 entries give a header starting with 共3票货.
                ArrayList<CargoInfo> arrCargoInfo = new ArrayList<>();
                for (GoodsGroupInfo goodsGroupInfo : _goodsInfo.getArrGoodsGroupInfo()) {
                    if (goodsGroupInfo.getArrCargoInfo() != null && goodsGroupInfo.getArrCargoInfo().size() > 0) {
                        arrCargoInfo.addAll(goodsGroupInfo.getArrCargoInfo());
                    }
                }
                groupTv.setText("共" + _goodsInfo.getArrGoodsGroupInfo().size() + "票货"+","+DisplayUtils.getAmountDesc(arrCargoInfo, 1, DisplayUtils.CARGOINFO_COUNT_GOODS_DETAIL, true));
            }
            // Group mode hides the single-trustor section and takes its delivery date from the
            // group field; a missing date shows 无.
            singlePersonRl.setVisibility(View.GONE);
            deliveryTime.setExtContent(StringUtils.getString(_goodsInfo.getGroupDeliveryDate(), "无"));
            receivingTime.setExtContent(StringUtils.getString(_goodsInfo.getArrivalDate(), "无"));
        } else {
            groupTv.setVisibility(View.GONE);
            groupIdsRl.setVisibility(View.GONE);
            singlePersonRl.setVisibility(View.VISIBLE);
            // Single mode fills the trustor company and name. The phone icon appears only when a
            // mobile number exists, and tapping TrustorName dials that number in onViewClicked.
            if (_goodsInfo.getTrustorInfo() != null) {
                TrustorCompany.setExtContent(_goodsInfo.getTrustorInfo().getCompanyInfo().getAnyCompanyName());
                if (!TextUtils.isEmpty(_goodsInfo.getTrustorInfo().getUserName())) {
                    TrustorName.setExtContent(_goodsInfo.getTrustorInfo().getUserName());
                }
                if (!TextUtils.isEmpty(_goodsInfo.getTrustorInfo().getMobile())) {
                    TrustorName.setOperationIcon(R.drawable.phone_blue);
                } else {
                    TrustorName.setOperationIcon(-1);
                }
            }
            deliveryTime.setExtContent(StringUtils.getString(_goodsInfo.getDeliveryDate(), "无"));
            receivingTime.setExtContent(StringUtils.getString(_goodsInfo.getArrivalDate(), "无"));
        }
        // This check must come after the group/single branch: for bid_type_month it overwrites
        // both labels and both times with the execution start and end times set above.
        if (_goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_month)) {
            deliveryTime.setDesc("开始执行");
            receivingTime.setDesc("结束执行");
            deliveryTime.setExtContent(StringUtils.getString(_goodsInfo.getExecuteStartTime(), "无"));
            receivingTime.setExtContent(StringUtils.getString(_goodsInfo.getExecuteEndTime(), "无"));
        }
        // Appends the goods rows to the list cleared at the top of this method.
        showGoodsView();
        valModel.setExtContent(StringUtils.getString(_goodsInfo.getValuationModeDesc()));
        // 车辆需求
        showVehiceView();

        // bid_type_jing hides the payment mode row; all other bid types show it, with an empty
        // text when no description is found.
        if(_goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_jing)){
            PaymentMode.setVisibility(View.GONE);
        }else{
            PaymentMode.setVisibility(View.VISIBLE);
            PaymentMode.setExtContent(StringUtils.getString(PaymentModeInfo.getPaymentModeDesc(_goodsInfo.getPaymentMode()), ""));
        }
        // Only the two listed codes set a text; any other non-empty code leaves the row visible
        // with whatever content it already had, and an empty code hides the row.
        if (!TextUtils.isEmpty(_goodsInfo.getInvoiceRequest())) {
            switch (_goodsInfo.getInvoiceRequest()) {
                case "1031000":
                    Invoice.setExtContent(getResources().getString(R.string.desc_no_invoice));
                    break;
                case "1031010":
                    Invoice.setExtContent(getResources().getString(R.string.desc_open_invoice));
                    break;
            }
        } else {
            Invoice.setVisibility(View.GONE);
        }

        // 定价模式
        if (!TextUtils.isEmpty(_goodsInfo.getPriceMode())) {
            // Provider bidding shows only a ceiling: the group high price in group mode, otherwise
            // the single limit price. The row is hidden when that value is empty.
            if (_goodsInfo.getPriceMode().equals(PriceModeInfo.logistics_provider_price)) {//物流商竞价，最高价
                priceType.setDesc("物流商竞价");
                maxOrTotalPrice.setVisibility(View.VISIBLE);
                averagePrice.setVisibility(View.GONE);
                maxOrTotalPrice.setDesc("最高价");
                if (!TextUtils.isEmpty(_goodsInfo.getGoodsGroupID()) && isGroup) {
                    if (TextUtils.isEmpty(_goodsInfo.getGroupHighPrice())) {
                        maxOrTotalPrice.setVisibility(View.GONE);
                    } else {
                        maxOrTotalPrice.setVisibility(View.VISIBLE);
                        maxOrTotalPrice.setExtContentMoney(Utils.showMoneyNumber(_goodsInfo.getGroupHighPrice()));
                    }
                } else {
                    if (TextUtils.isEmpty(_goodsInfo.getLimitHighestPrice())) {
                        maxOrTotalPrice.setVisibility(View.GONE);
                    } else {
                        maxOrTotalPrice.setVisibility(View.VISIBLE);
                        maxOrTotalPrice.setExtContentMoney(Utils.showMoneyNumber(_goodsInfo.getLimitHighestPrice()));
                    }
                }
            } else {//货主定价
                // Consignor pricing shows a total and an average unit price, summed across groups
                // in group mode or read directly from the single goods.
                priceType.setDesc("货主定价");
                maxOrTotalPrice.setDesc("总价");
                averagePrice.setDesc("平均单价");
                maxOrTotalPrice.setVisibility(View.VISIBLE);
                averagePrice.setVisibility(View.VISIBLE);//均有，显示总价、平均单价
                if (!TextUtils.isEmpty(_goodsInfo.getGoodsGroupID()) && isGroup) {
                    // Example: two group entries with total prices 1000 and 500 and amounts 10 and
                    // 5 give total 1500 and an average of 1500 / 15 = 100.
                    double total = 0;
                    double averagePriceNum = 0;
                    if (_goodsInfo.getArrGoodsGroupInfo() != null && _goodsInfo.getArrGoodsGroupInfo().size() > 0) {
                        for (GoodsGroupInfo goodsGroupInfo : _goodsInfo.getArrGoodsGroupInfo()) {
                            if (!TextUtils.isEmpty(goodsGroupInfo.getTotalPrice())) {
                                total = DisplayUtils.add(total, Double.parseDouble(goodsGroupInfo.getTotalPrice()));
                                // Each entry with a total price must have at least one cargo
                                // entry, because the first cargo's valuation mode is read; the
                                // amount string returned by getAmountNewDesc is parsed as a
                                // number.
                                averagePriceNum += Double.parseDouble(DisplayUtils.getAmountNewDesc(goodsGroupInfo.getArrCargoInfo(), 3, DisplayUtils.CARGOINFO_COUNT, false,
                                        goodsGroupInfo.getArrCargoInfo().get(0).getValuationMode()));
                            }
                        }
                    }
                    maxOrTotalPrice.setExtContentMoney(Utils.showMoneyNumber(String.valueOf(total)));
                    // The average is the summed total divided by the summed amounts, formatted to
                    // 2 decimals.
                    averagePrice.setExtContentMoney(DisplayUtils.getDecimalFormatStr((total / averagePriceNum), 2));
                } else {
                    // Single goods use the consignor total and unit price as given, and each row
                    // is hidden when its value is empty.
                    if (TextUtils.isEmpty(_goodsInfo.getConsignorTotalPrice())) {
                        maxOrTotalPrice.setVisibility(View.GONE);
                    } else {
                        maxOrTotalPrice.setExtContentMoney(Utils.showMoneyNumber(_goodsInfo.getConsignorTotalPrice()));
                    }
                    if (TextUtils.isEmpty(_goodsInfo.getConsignorPrice())) {
                        averagePrice.setVisibility(View.GONE);
                    } else {
                        averagePrice.setExtContentMoney(Utils.showMoneyNumber(_goodsInfo.getConsignorPrice()));
                    }
                }
            }
        } else {
            priceType.setVisibility(View.GONE);
        }
        // The listed code selects the 按整单 label, and every other non-empty code gets 按单价; an empty
        // value hides the row.
        if (!TextUtils.isEmpty(_goodsInfo.getPriceType())) {
            if (_goodsInfo.getPriceType().equals("1181000")) {
                priceType.setExtContent("按整单");
            } else {
                priceType.setExtContent("按单价");
            }
        } else {
            priceType.setVisibility(View.GONE);
        }

        // 指定给哪些公司表示
        showAppointToInfos();


        showQuoteView();
        // 规定接单报名截止时间
        if (!TextUtils.isEmpty(_goodsInfo.getGoodsGroupID()) && isGroup) {
            // The chosen closing time is used by the deadline row, by the later showQuoteView call
            // and by the countdown decision at the end of this method.
            quotationClosingTime = _goodsInfo.getGroupQuotationClosingTime();
        } else {
            quotationClosingTime = _goodsInfo.getQuotationClosingTime();
        }
        if (_goodsInfo.getTrustorInfo() != null && _goodsInfo.getTrustorInfo() != null) {
            // The deadline row appears only when a trustor is present and a closing time exists.
            if (!TextUtils.isEmpty(quotationClosingTime)) {
                deadline.setVisibility(View.VISIBLE);
                deadlineLl.setVisibility(View.VISIBLE);
                deadline.setExtContent(quotationClosingTime);
            } else {
                deadlineLl.setVisibility(View.GONE);
            }
        } else {
            deadlineLl.setVisibility(View.GONE);
        }

        // Fills the expansion list, which the view holds in showType-marked order.
        showExpandRv();

        // 备注
        showDescView();
        // 报价及订单
        showQuoteView();

        // 我要报价
        showBtnQuotation();
        // The trustor is tested for null before its user ID is read.
        boolean isTrust = _goodsInfo.getTrustorInfo() != null && _goodsInfo.getTrustorInfo().getUserID().equalsIgnoreCase(NiuApplication.getInstance().getCurrentUserID());
        //显示倒计时
        if (_goodsInfo.getTrustorInfo() != null) {
            // The countdown runs only for users who are not the trustor and only when a closing
            // time exists.
            if (!TextUtils.isEmpty(quotationClosingTime)) {
                if (!isTrust) {
                    // Seconds left are measured against the server time, not the device clock. For
                    // example, a 120000 ms difference gives 120: the countdown starts, while zero
                    // or less hides the quote button.
                    long secondsToClose=DateUtils.dateDiff(strServerTime, quotationClosingTime)/1000;
                    if(secondsToClose>0){
                        ClosingTimer();
                    }else{
                        btnQuotation.setVisibility(View.GONE);
                    }


                }
            }
        }
    }

    //显示我要报价
    private void showBtnQuotation() {

        // The quote button requires a trustor with a non-empty company ID that differs from the
        // user's company, goods status 2131000, and a current company type other than 2541010; if
        // any check fails the button is hidden.
        if (_goodsInfo.getTrustorInfo() != null && !TextUtils.isEmpty(_goodsInfo.getTrustorInfo().getCompanyInfo().getCompanyID())
                && !_goodsInfo.getTrustorInfo().getCompanyInfo().getCompanyID().equals(NiuApplication.getInstance().getCurrentUserCompanyID())
                && _goodsInfo.getGoodsStatus().equals("2131000")
                && !NiuApplication.getInstance().getCompanyInfo().getCompanyType().equals("2541010")) {
            //本公司是否已报过价
            boolean ownCompanyQuoted = false;
            // The button is hidden if any quote in the list comes from the user's own company, so
            // a company quotes at most once from this page.
            ArrayList<QuotationInfo3> arrQuotationInfo = _goodsInfo.getArrQuotationInfo3();
            if (arrQuotationInfo != null && arrQuotationInfo.size() > 0) {
                for (QuotationInfo3 quotationInfo3 : arrQuotationInfo) {
                    if (quotationInfo3.getUserInfo().getCompanyInfo().getCompanyID().equals(NiuApplication.getInstance().getCurrentUserCompanyID())) {//是否同一家公司
                        ownCompanyQuoted = true;
                    }
                }
            }
            if (!ownCompanyQuoted) {
                // The button is made visible first and then narrowed by bid type. For
                // bid_type_jing it stays only for company type 2541030 when the carrier company ID
                // is non-empty and not the user's. For bid_type_month it hides without the Q010081
                // permission. Other types keep it.
                btnQuotation.setVisibility(View.VISIBLE);
                //按竞价、招标类型决定是否显示按钮
                if (_goodsInfo.getBidType() != null) {
                    if (_goodsInfo.getBidType().toString().equalsIgnoreCase(GoodsInfo.bid_type_jing)) {
                        if (NiuApplication.getInstance().getCompanyInfo().getCompanyType().equals("2541030") && !TextUtils.isEmpty(_goodsInfo.getCarrierInfo().getCompanyInfo().getCompanyID()) && !_goodsInfo.getCarrierInfo().getCompanyInfo().getCompanyID().equals(NiuApplication.getInstance().getCurrentUserCompanyID())) {
                            btnQuotation.setVisibility(View.VISIBLE);
                        } else {
                            btnQuotation.setVisibility(View.GONE);
                        }
                    } else if (_goodsInfo.getBidType().toString().equalsIgnoreCase(GoodsInfo.bid_type_month)) {
                        // 没有招标权限
                        if (!Utils.isAuth("Q010081"))
                            btnQuotation.setVisibility(View.GONE);
                    }
                }
            } else {
                btnQuotation.setVisibility(View.GONE);
            }
        } else {
            btnQuotation.setVisibility(View.GONE);
        }
    }
    //显示备注描述
    private void showDescView() {
        // In group mode the non-empty group comments are joined with commas, so "a", "" and "b"
        // become "a,b". Single goods use their own description, and an empty result hides the
        // section.
        StringBuffer sb = new StringBuffer();

        if (!TextUtils.isEmpty(_goodsInfo.getGoodsGroupID()) && isGroup) {
            if (_goodsInfo.getArrGoodsGroupInfo() != null && _goodsInfo.getArrGoodsGroupInfo().size() > 0) {
                for (GoodsGroupInfo goodsGroupInfo : _goodsInfo.getArrGoodsGroupInfo()) {
                    if (!TextUtils.isEmpty(goodsGroupInfo.getComment())) {
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.append(",").append(goodsGroupInfo.getComment());
                        } else {
                            sb.append(goodsGroupInfo.getComment());
                        }
                    }
                }
            }
        } else {
            sb.append(StringUtils.getString(_goodsInfo.getDesc(), ""));
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            descRl.setVisibility(View.VISIBLE);
            tvDesc.setText(sb.toString());
        } else {
            descRl.setVisibility(View.GONE);
        }
    }
    /**
     * 显示扩展字段数据
     */
    private void showExpandRv() {
        // Rows are marked by position: one column gets showType 1; with several columns the first
        // gets 2, the last gets 3, and the middle ones keep their existing value.
        arrExpansionFieldColumn = _goodsInfo.getArrExpansionFieldColumn();
        if (arrExpansionFieldColumn != null && arrExpansionFieldColumn.size() > 0) {
            expandRv.setVisibility(View.VISIBLE);
            if (arrExpansionFieldColumn.size() == 1) {
                arrExpansionFieldColumn.get(0).setShowType(1);
            } else {
                for (int i = 0; i < arrExpansionFieldColumn.size(); i++) {
                    if (i == 0) {
                        arrExpansionFieldColumn.get(i).setShowType(2);
                    }
                    if (i == arrExpansionFieldColumn.size() - 1) {
                        arrExpansionFieldColumn.get(i).setShowType(3);
                    }
                }
            }
        }else{
            expandRv.setVisibility(View.GONE);
        }
        // This call runs in both branches, so the adapter always gets this load's list instead of
        // keeping the rows from the previous load.
        expansionFieldAdapter.setNewData(arrExpansionFieldColumn);
    }


    /**
     * 指定公司显示
     */
    private void showAppointToInfos() {
        ArrayList<CompanyInfo> arrAppointCompanyInfo = _goodsInfo.getArrCompanyInfo();
        if (arrAppointCompanyInfo != null && arrAppointCompanyInfo.size() > 0) {
            appointToInfos.setVisibility(View.VISIBLE);
            int appointToInfosSize=arrAppointCompanyInfo.size();
            StringBuffer sb=new StringBuffer();
            sb.append("共指定给"+appointToInfosSize + "家，已报价" + _goodsInfo.getQuotationCount() + "家　：");
            String appointTo="";
            for(int i=0;i<arrAppointCompanyInfo.size();i++){
                appointTo+=(i==0?"":"、")+arrAppointCompanyInfo.get(i).getAnyCompanyName()+"";
            }
            sb.append(appointTo);
            appointToInfos.setText(sb.toString());
        } else {
            appointToInfos.setVisibility(View.GONE);
        }
    }

    /**
     * 显示报价view
     */
    private void showQuoteView() {
        // 自己发布的或者竞价
        if ((_goodsInfo.getTrustorInfo() != null && NiuApplication.getInstance().getCurrentUserCompanyID().equals(_goodsInfo.getTrustorInfo().getCompanyInfo().getCompanyID()))
                || (_goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_jing) && _goodsInfo.getCarrierInfo() != null && NiuApplication.getInstance().getCurrentUserCompanyID().equals(_goodsInfo.getCarrierInfo().getCompanyInfo().getCompanyID()))) {
            // Owner view, when the user's company is the trustor or, for bid_type_jing, the
            // carrier: only the summary row with the quote count is shown, and a count of 0 hides
            // it too.
            quoteRl.setVisibility(View.GONE);
            quoteItemRl.setVisibility(View.VISIBLE);
            if (_goodsInfo.getQuotationCount() > 0) {
                quoteItem.setDesc("共收到" + _goodsInfo.getQuotationCount() + "个报价");
                if (_goodsInfo.getMinPrice() != null && _goodsInfo.getMaxPrice() != null) {
                    //“货源报价”旁文字：报价截止时间前 显示 - 截止时间后显示 最低价 ￥- 最高价 ￥-
                    if(!TextUtils.isEmpty(quotationClosingTime)){
                        // While seconds remain before closing, prices are masked as "-"; after
                        // closing, or when there is no closing time, the range reads as ¥min-¥max,
                        // for example ¥800-¥1200.
                        if (DateUtils.dateDiff(strServerTime, quotationClosingTime) / 1000 > 0) {
                            quoteItem.setExtContent("-");
                            quoteItem.setExtContentColor(getResources().getColor(R.color.money));
                        } else {
                            quoteItem.setExtContent("¥" + _goodsInfo.getMinPrice()+"-" + "¥" + _goodsInfo.getMaxPrice());
                            quoteItem.setExtContentColor(getResources().getColor(R.color.money));
                        }
                    }else{
                        quoteItem.setExtContent("¥" + _goodsInfo.getMinPrice()+"-" + "¥" + _goodsInfo.getMaxPrice());
                        quoteItem.setExtContentColor(getResources().getColor(R.color.money));
                    }

                }
            } else {
                quoteItemRl.setVisibility(View.GONE);
            }
            // 报价过得
        } else if (_goodsInfo.getArrQuotationInfo3() != null && _goodsInfo.getArrQuotationInfo3().size() > 0) {
            // Quoter view: a non-owner whose goods carry quotes sees the card for the first quote
            // in the list.
            quoteRl.setVisibility(View.VISIBLE);
            quoteItemRl.setVisibility(View.GONE);
            QuotationInfo3 quotationInfo3 = _goodsInfo.getArrQuotationInfo3().get(0);
            //头像
            if (quotationInfo3.getUserInfo() != null && !TextUtils.isEmpty(quotationInfo3.getUserInfo().getPortraitPhotoUrl())) {
                _imageLoader.displayImage(quotationInfo3.getUserInfo().getPortraitPhotoUrl(), quoteHead, options);
            }
            if (quotationInfo3.getUserInfo() != null && !TextUtils.isEmpty(quotationInfo3.getUserInfo().getCompanyInfo().getCompanyName())) {
                quoteCompanyName.setText(StringUtils.getString(quotationInfo3.getUserInfo().getCompanyInfo().getCompanyName(), ""));
            }
            Drawable drawable;
            if (quotationInfo3.getUserInfo() != null && quotationInfo3.getUserInfo().getCompanyInfo().getCertification()) {
                drawable = this.getResources().getDrawable(R.drawable.cerf_true);
            } else {
                drawable = this.getResources().getDrawable(R.drawable.cerf_false);
            }
            //按是否认证显示不同图标
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setCompoundDrawables draws with the drawable's own bounds, which is why they were
            // set to its minimum size just above; without them the icon would have no size.
            quoteCompanyName.setCompoundDrawables(null, null, drawable, null);
            // The star rating and counts are read only when the user info is present.
            if (quotationInfo3.getUserInfo() != null) {
                int starNum = quotationInfo3.getUserInfo().getCompanyInfo().getServiceStar();
                starView.setRating(starNum);
                //成交（5）投诉（5）
                String str = "成交（<font color='#b73840'>" + quotationInfo3.getUserInfo().getCompanyInfo().getTradedCount() +
                        "</font>）投诉（<font color='#b73840'>" + quotationInfo3.getUserInfo().getCompanyInfo().getComplainCount() + "</font>)";
                // Html.fromHtml colours the two counts; for example, 12 deals and 0 complaints
                // read 成交（12）投诉（0).
                tvComplain.setText(Html.fromHtml(str));
            }
            //整单总价（元）
            tvTotalMoney.setText("¥"+quotationInfo3.getTotalPrice());

            tvTotalCount.setText(DisplayUtils.getSingleCountShow(quotationInfo3.getAmountInfo()));

            if (TextUtils.isEmpty(quotationInfo3.getDesc())) {
                tvQuoteDesc.setVisibility(View.GONE);
            } else {
                tvQuoteDesc.setVisibility(View.VISIBLE);
                tvQuoteDesc.setText(quotationInfo3.getDesc());
            }
            // Status 1 disables the button, with a waiting text while the goods status is still
            // 2131000. Status 2 leaves it enabled for jing and other types, and quoteButton clicks
            // then open the waybill or the order. A null status leaves the button as it is.
            if (quotationInfo3.getStatus() != null) {
                if (quotationInfo3.getStatus() == 1) {
                    if(!TextUtils.isEmpty(_goodsInfo.getGoodsStatus()) && _goodsInfo.getGoodsStatus().equals("2131000")){
                        quoteButton.setText("等待货主委托");
                    }else{
                        quoteButton.setText("已成交，未中标");
                    }

                    quoteButton.setEnabled(false);
                } else if (quotationInfo3.getStatus() == 2) {//已被选中，可点击，并进入运单或订单详情

                    // bid_type_month is checked before the other bid types, so a month bid with
                    // status 2 shows a disabled button.
                    if(_goodsInfo.getBidType()!= null && String.valueOf(_goodsInfo.getBidType()).equals(GoodsInfo.bid_type_month)) {
                        quoteButton.setText("已成交，未中标");
                        quoteButton.setEnabled(false);
                    }else if (_goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_jing)) {
                        quoteButton.setText("查看运单");
                        quoteButton.setEnabled(true);
                    }else{
                        quoteButton.setText("查看订单");
                        quoteButton.setEnabled(true);
                    }

                }
            }
        } else {
            quoteRl.setVisibility(View.GONE);
            quoteItemRl.setVisibility(View.GONE);
        }
    }


    /**
     * 显示需求车辆信息
     */
    private void showVehiceView() {
        // The shared list is cleared so a reload does not append duplicate vehicle needs; in group
        // mode the needs from every group entry are merged.
        arrVehicleNeedsInfo.clear();
        if (!TextUtils.isEmpty(_goodsInfo.getGoodsGroupID()) && isGroup) {
            if (_goodsInfo.getArrGoodsGroupInfo() != null && _goodsInfo.getArrGoodsGroupInfo().size() > 0) {
                for (GoodsGroupInfo goodsGroupInfo : _goodsInfo.getArrGoodsGroupInfo()) {
                    if (goodsGroupInfo.getArrVehicleNeedsInfo() != null && goodsGroupInfo.getArrVehicleNeedsInfo().size() > 0) {
                        arrVehicleNeedsInfo.addAll(goodsGroupInfo.getArrVehicleNeedsInfo());
                    }
                }
            }
        } else {
            if (_goodsInfo.getArrVehicleNeedsInfo() != null && _goodsInfo.getArrVehicleNeedsInfo().size() > 0) {
                arrVehicleNeedsInfo.addAll(_goodsInfo.getArrVehicleNeedsInfo());
            }
        }
        if(arrVehicleNeedsInfo!=null&&arrVehicleNeedsInfo.size()>0){
            vehicleNeedRl.setVisibility(View.VISIBLE);
        }else{
            vehicleNeedRl.setVisibility(View.GONE);
        }

        // The list instance stays the same, and setNewData makes the adapter redraw from its
        // current contents.
        vehicleNeedAdapter.setNewData(arrVehicleNeedsInfo);

    }

    /**
     * 显示货品view
     */
    private void showGoodsView() {
        // 货品信息
        ArrayList<QuotationInfo3> arrQuotationInfo = _goodsInfo.getArrQuotationInfo3();

        // Contact details are shown to the trustor's company and to any company whose quote has
        // status 2. A quote with a null status is skipped.
        boolean isShowLinkmanInfos = false;
        if (_goodsInfo.getTrustorInfo() != null && NiuApplication.getInstance().getCurrentUserCompanyID().equalsIgnoreCase(_goodsInfo.getTrustorInfo().getCompanyInfo().getCompanyID())) {
            isShowLinkmanInfos = true;
        }
        if (arrQuotationInfo != null && arrQuotationInfo.size() > 0) {
            for (int i = 0; i < arrQuotationInfo.size(); i++) {
                QuotationInfo3 quotationInfo = arrQuotationInfo.get(i);
                if (quotationInfo.getStatus() != null && quotationInfo.getStatus() == 2 && NiuApplication.getInstance().getCurrentUserCompanyID().equalsIgnoreCase(quotationInfo.getUserInfo().getCompanyInfo().getCompanyID())) {
                    isShowLinkmanInfos = true;
                }
            }
        }
        // Each group entry becomes its own row. Every row gets the same contact visibility flag
        // and a reference to the whole goods object.
        if (!TextUtils.isEmpty(_goodsInfo.getGoodsGroupID()) && isGroup) {
            if (_goodsInfo.getArrGoodsGroupInfo() != null && _goodsInfo.getArrGoodsGroupInfo().size() > 0) {
                for (GoodsGroupInfo goodsGroupInfo : _goodsInfo.getArrGoodsGroupInfo()) {
                    GoodDetailShowInfo goodDetailShowInfo=new GoodDetailShowInfo();
                    goodDetailShowInfo.setShowLinkmanInfos(isShowLinkmanInfos);
                    goodDetailShowInfo.setConsigneeInfo(goodsGroupInfo.getConsigneeInfo());
                    goodDetailShowInfo.setConsignorInfo( goodsGroupInfo.getConsignorInfo());
                    goodDetailShowInfo.setArrCargoInfo(goodsGroupInfo.getArrCargoInfo());
                    goodDetailShowInfo.setGoodsInfo(_goodsInfo);
                    arrGoodDetailShowInfo.add(goodDetailShowInfo);
                }
            }
        } else {
            GoodDetailShowInfo goodDetailShowInfo=new GoodDetailShowInfo();
            goodDetailShowInfo.setShowLinkmanInfos(isShowLinkmanInfos);
            goodDetailShowInfo.setConsigneeInfo(_goodsInfo.getConsigneeInfo());
            goodDetailShowInfo.setConsignorInfo( _goodsInfo.getConsignorInfo());
            goodDetailShowInfo.setArrCargoInfo(_goodsInfo.getArrCargoInfo());
            goodDetailShowInfo.setGoodsInfo(_goodsInfo);
            arrGoodDetailShowInfo.add(goodDetailShowInfo);
        }
        goodsDetailGoodsAdapter.setNewData(arrGoodDetailShowInfo);
    }

    private boolean isGroup = false;

    /**
     * One handler serves every bound click target; ids not listed here never reach the switch.
     */
    @OnClick({R.id.btnQuotation, R.id.TrustorCompany, R.id.btn_back_activity,R.id.quoteItemRl, R.id.quoteIitem, R.id.quoteButton, R.id.TrustorName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.TrustorCompany:
                UserInfo trustUserInfo = _goodsInfo.getTrustorInfo();
                int type;
                // Natural-person trustors open the info page with type 0, and all other
                // organisation types with type 1.
                if (trustUserInfo != null && trustUserInfo.getCompanyInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person)) {
                    type = 0;
                } else {
                    type = 1;
                }
                Intent intent = new Intent(this, InfoDetailActivity.class);
                intent.putExtra("userID", trustUserInfo.getUserID());
                intent.putExtra("type", type);
                intent.putExtra("bitType", _goodsInfo.getBidType().toString());
                intent.putExtra("isShowMobile", true);
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.TrustorName:
                if(_goodsInfo!=null && _goodsInfo.getTrustorInfo()!=null&&!TextUtils.isEmpty(_goodsInfo.getTrustorInfo().getMobile())){
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+_goodsInfo.getTrustorInfo().getMobile()));
                    startActivity(intent1);
                }

                break;
            case R.id.quoteItemRl:
                // A null count gives an empty count, so the title reads 货源报价（） instead of 货源报价（5）.
                String quotationCount = "" + (_goodsInfo.getQuotationCount() == null ? "" : _goodsInfo.getQuotationCount());
                Intent toGoodsQuoteList = new Intent(this, GoodsQuoteListActivity.class);
                toGoodsQuoteList.putExtra("title", "货源报价" + "（" + quotationCount + "）");
                toGoodsQuoteList.putExtra("goodsInfo", _goodsInfo);
                // Started with REQUEST_QUOTE so that a RESULT_OK return reloads the goods.
                startActivityForResult(toGoodsQuoteList,REQUEST_QUOTE);
                this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.quoteIitem:
                Intent toGoodsQuoteDetail = new Intent(this, GoodsQuoteDetailActivity.class);
                // Opens the detail for the first quote in the list, the same one the quote card
                // shows.
                toGoodsQuoteDetail.putExtra("quotationInfo", (Serializable) _goodsInfo.getArrQuotationInfo3().get(0));
                toGoodsQuoteDetail.putExtra("goodsInfo", _goodsInfo);
                startActivity(toGoodsQuoteDetail);
                this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.quoteButton:
                // bid_type_jing opens the dispatch detail by its settlement dispatch ID with
                // request code 1, which onActivityResult does not reload for. Other types open the
                // order of the first quote.
                if (_goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_jing)) {//竞价
                    Intent dispatchDetailIntent = new Intent(this, DispatchDetailActivity.class);
                    dispatchDetailIntent.putExtra("dispatchID", _goodsInfo.getBidSettlementDispatchID());
                    startActivityForResult(dispatchDetailIntent, 1);
                    this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else {
                    Intent orderIntent = new Intent(this, OrderDetailActivity.class);
                    orderIntent.putExtra("orderID", _goodsInfo.getArrQuotationInfo3().get(0).getOrderID());
                    startActivity(orderIntent);
                    this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;
            case R.id.btnQuotation:
                //判断需不需要认证才能报价
                if (companySettingInfo != null && companySettingInfo.getCertificationQuotation() != null && companySettingInfo.getCertificationQuotation()) {
                    //需要认证才能报价
                    //判断用户认证状态
                    if (NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCertificationStatus() == 1) {
                        //到报价页
                        jumpGoodAddActivity();
                    } else {
                        // When the company setting demands certification, only status 1 can
                        // proceed to quoting; any other status shows this toast.
                        ToastUtils.showToast("用户需认证才能报价");
                    }
                } else {
                    jumpGoodAddActivity();
                }
                break;
            case R.id.btn_back_activity:
                finish();
                break;
        }
    }

    private void jumpGoodAddActivity() {
        // Passes the whole goods object and uses REQUEST_QUOTE, so a saved quote that returns
        // RESULT_OK triggers a reload.
        Intent toGoodsAdd = new Intent(this, GoodsQuoteAddActivity.class);
        toGoodsAdd.putExtra("goodsInfo", _goodsInfo);
        startActivityForResult(toGoodsAdd,REQUEST_QUOTE);
        this.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
    }

    /**
     * 报价截止倒计时
     */
    public void ClosingTimer() {
        // Cancelling the old timer first keeps a reload from running two countdowns that would
        // both post to the handler.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            // The start value is computed once, when the task is created, from the current server
            // time. For example, 90000 ms to closing gives i = 90.
            int i = (int) (DateUtils.dateDiff(strServerTime, quotationClosingTime) / 1000);

            @Override
            public void run() {
                Message msg = new Message();
                // Post-decrement sends the current value, so the ticks carry 90, 89 and so on down
                // to 0.
                msg.what = i--;
                handler.sendMessage(msg);
            }
        };
        // The first tick comes after 1 s and the rest follow every second; run executes on the
        // timer thread, so it only posts messages and never touches views.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only a RESULT_OK return from the quote screens reloads the goods; every other request
        // code and result is ignored.
        if(REQUEST_QUOTE==requestCode&&resultCode==RESULT_OK){
            showWaitDialog();
            initDate();
        }
    }

    /**
     * Server time from the last response header, used for every closing-time comparison so the
     * countdown does not depend on the device clock.
     */
    private String strServerTime = null;

    /**
     * Created while the activity is constructed, so messages are handled on the main thread, where
     * the button can be updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A positive value shows the remaining time in the button text; at 0 the button is
            // disabled, shows the closing text, and the timer is cancelled so no further ticks
            // arrive.
            if (msg.what > 0) {
                // 显示时分秒
                String s = DateUtils.getClosingTime(msg.what);
                btnQuotation.setText(getResources().getString(R.string.desc_woyaobaojia) + "（" + s + "）");
            } else {
                // 倒计时结束，停止报价
                btnQuotation.setEnabled(false);
                btnQuotation.setText(getResources().getString(R.string.desc_woyaobaojia) + "（" + getResources().getString(R.string.desc_quotation_closing) + "）");
                timer.cancel();
            }

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate. The countdown timer is
        // cancelled here as well.
        if (timer != null) {
            timer.cancel();
        }
        // Pending ticks are dropped so handleMessage does not touch the button after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEventInfo messageEvent) {
        String message = messageEvent.getMessage();
        // Any other message is ignored; the reload refetches the goods so changed quotes are
        // shown.
        if (message.equals("revisequote")) {// 用户修改了报价信息
            // 主动刷新一次报价信息
            showWaitDialog();
            initDate();
        }
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        // Hides the dialog opened before every request, whether the reply succeeded or not.
        hideWaitDialog();
        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }
        // A missing body or a negative code shows an alert and leaves the current goods data
        // unchanged.
        if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
            ViewUtils.alertMessage(this, jsonBody);
        } else {
            // The header timestamp is stored before the view is rebuilt, because pullDataToView,
            // showQuoteView and ClosingTimer all compare against it.
            strServerTime = DateUtils.getStringByTimestamp(((JsonObject) resultData.get("header")).get("timestamp").getAsString());
            JsonObject jsonContent = null;
            // A JSON null content leaves jsonContent null instead of failing on the cast.
            if (!(jsonBody.get("content") instanceof JsonNull)) {
                jsonContent = (JsonObject) jsonBody.get("content");
            }
            switch (nService) {
                case 204://货源详情
                    GoodsInfo goodsInfo = Utils.getObjectFromJson(jsonContent, GoodsInfo.class);
                    // Only a successfully parsed goods object replaces _goodsInfo and redraws the
                    // page; a null result keeps the previous data on screen.
                    if (goodsInfo != null) {
                        _goodsInfo = goodsInfo;
                        pullDataToView();
                    }
                    break;
            }
        }
    }

}
