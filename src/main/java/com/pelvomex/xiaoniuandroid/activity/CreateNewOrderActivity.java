/*
 * Lets a user enter a new transport order by hand and sends it as request 501. init and initData
 * bind the form widgets. onClick opens pickers, which write their results back through
 * onActivityResult or a returnDate callback. Most chosen codes are kept in the shared
 * _orderNiuDataParse key store. A separate request 4080 asks for the company's configurable
 * fields, and setResultJsonData(JsonObject, int) turns a returned list of them into rows of
 * expandLl. On submit, doCommit validates the form, then doService gathers the cargo rows,
 * parties, addresses and extra fields into the same store and sends it.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.AddressInfo;
import com.pelvomex.xiaoniuandroid.model.AmountInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.ExpansionFieldColumn;
import com.pelvomex.xiaoniuandroid.model.ExpansionFieldInfo;
import com.pelvomex.xiaoniuandroid.model.FreightInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.InvoiceInfo;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.LocalAddressInfo;
import com.pelvomex.xiaoniuandroid.model.MemberInfo;
import com.pelvomex.xiaoniuandroid.model.MessageEventInfo;
import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;
import com.pelvomex.xiaoniuandroid.model.PaymentModeInfo;
import com.pelvomex.xiaoniuandroid.model.PriceModeInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.IDCardUtil;
import com.pelvomex.xiaoniuandroid.utils.KeyboardBuilder;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Most rows share the onClick method below, which switches on the view id. Every picker launched
 * with a request code returns through onActivityResult.
 */
public class CreateNewOrderActivity extends NiuBaseActivity implements View.OnClickListener {
    /* 常量定义*/
    final  int REQUEST_CODE_CARGOTYPE = 24;  //货物类型

    /**
     * Request codes passed to startActivityForResult or to the picker helpers on NiuApplication;
     * onActivityResult switches on them. Together with REQUEST_CODE_CARGOTYPE, every value in this
     * block is distinct. A new code must not reuse one of them, or its result would be handled by
     * another case.
     */
    private final int  REQUEST_CODE_LINKMAN_FAHUOREN = 0;                 //选择联系人，取名字
    private final int  REQUEST_CODE_LINKMAN_SHOUHUOREN = 1;
    /**
     * Opened from the carrier-contact icon; its result fills only the carrier contact name and
     * phone rows.
     */
    private final int  REQUEST_CODE_CARRIER = 14;
    private final int  REQUEST_CODE_CITY_FAHUOREN = 2;                    //选择城市
    private final int  REQUEST_CODE_CITY_SHOUHUOREN = 3;
    private final int  REQUEST_CODE_CITY_FAHUOREN_ADDRESS = 5;            //选择地址，发货人，收货人
    private final int  REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS = 6;
    private final int  REQUEST_CODE_VALUATIONMODE = 8;                    //计价方式
    private final int  REQUEST_CODE_PAYMENTMODE = 9;                      //支付方式
    private final int REQUEST_CODE_INVOICE = 10;
    private final int REQUEST_CODE_PODTYPE = 11;
    private final int REQUEST_CODE_ORDER_CONTRACT = 12;
    private final int REQUEST_CODE_SHOUFAHUODANWEI = 13;
    /**
     * The four frequent-member codes: 15 fills the consignee side, 17 fills the consignor side, 16
     * picks the carrier member and 18 picks the trustor member. All four read the same
     * "frequentAress" extra.
     */
    private final int REQUEST_CODE_FREQUENTADDRESS = 15;
    private final int REQUEST_CODE_FREQUENTADDREFH = 17;
    private final int REQUEST_CODE_FREQUENTCONSIGNEE = 16;
    private final int REQUEST_CODE_FREQUENTCONSIGNER = 18;
    private final int REQUEST_CODE_ORDER_TYPE = 19;
    private final int REQUEST_CODE_YWY = 20;
    private final static int REQUEST_FREIGHT = 4;              //运费
    /**
     * Extra-field codes: 21 is a single enum choice, 23 is a multi choice and 22 is a certificate
     * photo. Each of their results carries the expandLl row index it belongs to.
     */
    private final static int REQUEST_CODE_EXANPAND_FIELD = 21 ;          //选择拓展字段单值
    private final static int REQUEST_CODE_IDFONT = 22;
    private final static int REQUEST_CODE_EXANPAND_FIELD_MULTISELECT = 23 ;//选择拓展字段多值


    /**
     * Keyed payload for service 501. Pickers write codes and names into it as they return, and
     * doService fills the rest just before sending. Keys set earlier, such as valuationMode,
     * paymentMode, invoiceRequest, arrPodType and salesmanUser, go out with the order.
     */
    private NiuDataParser _orderNiuDataParse = null;
    private LocalAddressInfo localAddressInfo = null;
    private QuotationInfo3 _quotationInfo = null;
    /**
     * Read only by getPriceDesc; onCreate creates it empty.
     */
    private GoodsInfo _goodsInfo = null;                              //包含发票信息

    //成员信息
    private MemberInfo trustorMemberInfo;
    private MemberInfo carrierMemberInfo;
    /**
     * Holds the last frequent-unit pick for either side; it is used only to fill fields inside
     * onActivityResult.
     */
    private MemberInfo addressMemberInfo;

    /**
     * Salesman: init sets it to the logged-in user and the colleague picker replaces it. Its user
     * ID is sent as salesmanUserID.
     */
    private UserInfo ywyInfo;

    /**
     * Custom keyboards for the quantity, weight and volume inputs. Each cargo row that is built
     * replaces all three references, so they point at the builders of the latest row.
     * hideniuKeyboard, onBackPressed and dispatchTouchEvent check only these three.
     */
    private KeyboardBuilder builder;
    private KeyboardBuilder weightOrVolumeBuilder;
    private KeyboardBuilder volumeBuilder;

    /**
     * Container of the extra-field rows. Child i is built from element i of resultListData and
     * tagged with it. doCommit, addExpansionFieldColumn and onActivityResult all rely on that
     * index match.
     */
    private LinearLayout  expandLl;//拓展字段
    private NiuItem vAddOrderTrustor = null;
    private NiuItem orderType = null;
    private NiuItem vAddOrderConsignor = null;
    private NiuItem vAddorderCarrierContacts  = null;
    private NiuItem vAddorderCarrierPhone  = null;
    private NiuItem vTransportMode = null;
    private NiuItem getvDeliveryMode  = null;
    private NiuItem vAddOrderGoodsType = null;
    private NiuItem vAddOrderGoodsName = null;
    private NiuItem vAddOrderGoodsWeightOrVolume = null;
    private NiuItem vAddOrderGoodsQuantity  = null;
    private NiuItem vAddOrderGoodsContract  = null;
    private NiuItem vConsignorName = null;
    private NiuItem  vConsignorMobile = null;
    private NiuItem vConsignorCity = null;
    private NiuItem vConsignorStreet = null;
    private NiuItem vDeliveryTime   = null;
    private NiuItem  addGoods = null;
    private NiuItem vConsigneeName = null;
    private NiuItem vConsigneeCompany = null;
    private NiuItem vConsignerCompany = null;
    private NiuItem  vConsigneeMobile = null;
    private NiuItem vConsigneeCity = null;
    private NiuItem vConsigneeStreet = null;
    private NiuItem  vArrivalTime = null;
    private NiuItem ywy = null;
    private NiuItem vPaymentMode = null;
    private NiuItem vInvoice = null;
    private NiuItem vPodType  = null;
    private EditText vDesc = null;
    private NiuItem  consignorIdcardNo;
    private NiuItem  consigneeIdcardNo;
    private NiuItem  volume;
    LayoutInflater inflater;
    LinearLayout cargeInfoView;//加货物
    /**
     * Cargo list kept in step with the rows of cargeInfoView: adding a row appends here, and
     * deleting a row removes the same index. doService replaces the payload's list with one built
     * from the rows.
     */
    ArrayList<CargoInfo> arrCargoInfo;
    /**
     * Extra-field definitions from the server, null until that reply arrives. While it is null or
     * empty, no extra-field checks or columns are produced.
     */
    ArrayList<ExpansionFieldInfo> resultListData;

    //支付信息
    PaymentModeInfo paymentModeInfo = new PaymentModeInfo();
    /**
     * Refilled on every submit. Each submit path clears it before doCommit, so tapping again after
     * a failed request still sends a single entry.
     */
    List<PaymentModeInfo> paymentModeInfoList = new ArrayList<PaymentModeInfo>();

    /**
     * Seeds the payload before any view is bound: one CargoInfo holding one AmountInfo,
     * heavy-cargo valuation with its label, and a price mode. init then draws one row per seeded
     * cargo, so the form opens with exactly one cargo row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_create_manual);

        inflater = LayoutInflater.from(this);
        _goodsInfo = new GoodsInfo();
        _orderNiuDataParse = new NiuDataParser(501);

        ArrayList<CargoInfo> cargoInfos = new ArrayList<CargoInfo>();
        ArrayList<AmountInfo> arrAmountInfo =  new ArrayList<>();
        AmountInfo amountInfo = new AmountInfo();
        arrAmountInfo.add(amountInfo);
        CargoInfo cargoInfo = new CargoInfo();
        cargoInfo.setArrAmountInfo(arrAmountInfo);
        cargoInfos.add(cargoInfo);
        _orderNiuDataParse.setData("arrCargoInfo",cargoInfos);
        // Heavy is the starting valuation. It matches the 重量 label that init shows and the weight
        // sum that orderContract returns for this mode.
        _orderNiuDataParse.setData("valuationMode", CargoInfo.VALUATION_MODE_HEAVY);
        _orderNiuDataParse.setData("valuationModeDesc",getResources().getString(R.string.desc_heavy_cargo));
        _orderNiuDataParse.setData("priceMode", PriceModeInfo.logistics_provider_price);

        // Read back after seeding so that the row builder and the delete buttons work on the list
        // the payload holds.
        arrCargoInfo = (ArrayList<CargoInfo>) _orderNiuDataParse.getDataByKey("arrCargoInfo");
        expandLl = (LinearLayout) findViewById(R.id.expandLl);//拓展字段layout

        // init must run before initData and shipperInit, because both use the widgets it looks up.
        init();
        initData();

        // The request is sent while the screen opens; the field rows appear only when the reply is
        // handled.
        getExpansionField();
        // For this company type code the order type is fixed and cannot be chosen.
        if (NiuApplication.getInstance().getCompanyInfo().getCompanyType().equals("2541010")) {
            shipperInit();
        }
    }

    /**
     * Locks the order type to 委托订单 with tag "1" and removes its picker icon. setOrderStyle then
     * lays out the parties for that type: the user's company as trustor and the carrier picked
     * from members.
     */
    private void shipperInit() {
        orderType.setTag("1");
        orderType.setExtContent("委托订单");
        orderType.setClickable(false);
        orderType.setOperationIcon(-1);
        setOrderStyle();
        consigneeIdcardNo.setVisibility(View.VISIBLE);
        consignorIdcardNo.setVisibility(View.VISIBLE);
    }

    /**
     * Asks service 4080 for the fields of document type "1133000" in the current user's company.
     * Nothing is drawn here; rows are built only when setResultJsonData(JsonObject, int) receives
     * a non-empty arrExpansionFieldInfo.
     */
    private void getExpansionField() {
        NiuDataParser _niuDataParser;
        NiuAsyncHttp niuAsyncHttp;
        _niuDataParser = new NiuDataParser(4080);
        _niuDataParser.setData("documentType", "1133000");
        _niuDataParser.setData("companyID", NiuApplication.getInstance().getCurrentUserCompanyID());
        niuAsyncHttp = new NiuAsyncHttp(4080, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * Looks up the form widgets and wires their listeners. Most rows route to this activity's
     * onClick. The operation icons of the name rows open the contact picker with their own request
     * codes instead, so tapping the icon and tapping the row do different things.
     */
    public void init() {

        TextView activity_title = (TextView) findViewById(R.id.activity_title);// 标题
        activity_title.setText(getTitle());
        /**
         * 返回 btn事件响应
         */
        View btn_cancel_activity = findViewById(R.id.btn_back_activity);
        // Back closes the screen without saving, and the slide-down animation replaces the default
        // exit.
        btn_cancel_activity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
            }
        });
        /**
         * 提交btn 事件响应
         */
        View btn_save_activity = findViewById(R.id.btn_ok_activity);
        vAddOrderTrustor = (NiuItem) findViewById(R.id.AddOrderTrustor);
        consigneeIdcardNo = (NiuItem) findViewById(R.id.consigneeIdcardNo);
        consignorIdcardNo = (NiuItem) findViewById(R.id.consignorIdcardNo);
        vAddOrderTrustor.setOnClickListener(CreateNewOrderActivity.this);
        vAddOrderConsignor = (NiuItem)findViewById(R.id.niAddOrderConsignor);
        vAddorderCarrierContacts = (NiuItem) findViewById(R.id.niCarrierContacts);
        vAddorderCarrierPhone  = (NiuItem) findViewById(R.id.niCarrierPhone);
        orderType = (NiuItem)findViewById(R.id.orderType);
        vTransportMode = (NiuItem)findViewById(R.id.TransportMode);
        getvDeliveryMode = (NiuItem)findViewById(R.id.DeliveryMode);
        vConsignorName = (NiuItem)findViewById(R.id.ConsignorName);
        vConsignorMobile = (NiuItem) findViewById(R.id.ConsignorMobile);
        vConsignorCity = (NiuItem)findViewById(R.id.ConsignorCity);
        vConsignorStreet = (NiuItem) findViewById(R.id.ConsignorStreet);
        vDeliveryTime = (NiuItem) findViewById(R.id.DeliveryTime);
        findViewById(R.id.ConsigneeCompany).setOnClickListener(CreateNewOrderActivity.this);
        findViewById(R.id.ConsignerCompany).setOnClickListener(CreateNewOrderActivity.this);
        vConsigneeName = (NiuItem)findViewById(R.id.ConsigneeName);

        vConsigneeCompany = (NiuItem) findViewById(R.id.ConsigneeCompany);
        vConsignerCompany = (NiuItem)findViewById(R.id.ConsignerCompany);
        vConsigneeMobile = (NiuItem) findViewById(R.id.ConsigneeMobile);
        vConsigneeCity = (NiuItem) findViewById(R.id.ConsigneeCity);
        vConsigneeStreet = (NiuItem)findViewById(R.id.ConsigneeStreet);
        vArrivalTime = (NiuItem)findViewById(R.id.ArrivalTime);

        ywy = (NiuItem)findViewById(R.id.ywy);


        vAddOrderGoodsType = (NiuItem) findViewById(R.id.ValuationMode);
        ywy.setOnClickListener(CreateNewOrderActivity.this);
        vAddOrderGoodsContract = (NiuItem)findViewById(R.id.OrderContract);
        vPodType = (NiuItem) findViewById(R.id.PodType);

        vPaymentMode = (NiuItem) findViewById(R.id.PaymentMode);
        vInvoice = (NiuItem)findViewById(R.id.InvoiceRequest);
        vDesc = (EditText)findViewById(R.id.Desc);

        orderType.setOnClickListener(CreateNewOrderActivity.this);
        vAddOrderConsignor.setOnClickListener(CreateNewOrderActivity.this);
        // Default tag "0" for the order type. The type picker receives the current tag as its
        // preselected value.
        orderType.setTag("0");
        vAddOrderGoodsType.setExtContent("重量");

        // The contact-picker icons fill only the name and mobile rows; dashes are removed from the
        // mobile when the result arrives.
        vAddorderCarrierContacts._operationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((NiuApplication)getApplication()).getLinkman(CreateNewOrderActivity.this, REQUEST_CODE_CARRIER);
            }
        });
        vConsignorName._operationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((NiuApplication)getApplication()).getLinkman(CreateNewOrderActivity.this, REQUEST_CODE_LINKMAN_FAHUOREN);
            }
        });

              vConsigneeName._operationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((NiuApplication)getApplication()).getLinkman(CreateNewOrderActivity.this, REQUEST_CODE_LINKMAN_SHOUHUOREN);
            }
        });


        /**
         * 提交btn 事件响应
         */
        if (Utils.isAuth("Q020020")) {
            // Both submit buttons are shown and wired only when Utils.isAuth allows this code.
            // Otherwise both are hidden and the form cannot be sent.
            findViewById(R.id.btnCreateAdd).setVisibility(View.VISIBLE);
            btn_save_activity.setVisibility(View.VISIBLE);
            findViewById(R.id.btnCreateAdd).setOnClickListener(this);
            btn_save_activity.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cleared before each attempt because prepareSubmitOrderCreUpdData appends the
                    // payment entry again.
                    paymentModeInfoList.clear();
                    doCommit();
                }
            });
        } else {
            btn_save_activity.setVisibility(View.GONE);
            findViewById(R.id.btnCreateAdd).setVisibility(View.GONE);
        }

        // The salesman defaults to the logged-in user, so salesmanUserID is filled even if the
        // colleague picker is never used.
        ywy.setExtContent(NiuApplication.getInstance().getUserInfo().getUserName());
        ywyInfo = NiuApplication.getInstance().getUserInfo();

        vConsignorStreet.setOnClickListener(CreateNewOrderActivity.this);
        vConsigneeStreet.setOnClickListener(CreateNewOrderActivity.this);

        vConsignorCity.setOnClickListener(CreateNewOrderActivity.this);
        vDeliveryTime.setOnClickListener(CreateNewOrderActivity.this);
        vConsigneeCity.setOnClickListener(CreateNewOrderActivity.this);
        vArrivalTime.setOnClickListener(CreateNewOrderActivity.this);
        vAddOrderGoodsType.setOnClickListener(CreateNewOrderActivity.this);

        vAddOrderGoodsContract.setOnClickListener(CreateNewOrderActivity.this);

        // With Utils.bindLian, the receipt types are fixed to the two codes below and the row gets
        // no click listener, so they cannot be changed. Otherwise the row opens the multi-choice
        // pod_type picker.
        if (Utils.bindLian){
            ArrayList<String> arrPods = new ArrayList<String>();
            arrPods.add("2001000");// 发货单（客户文件）
            arrPods.add("2001010");// 货物托运单
            vPodType.setExtContent("发货单（客户文件）、货物托运单");
            _orderNiuDataParse.setData("arrPodType", arrPods);

        }else {
            vPodType.setOnClickListener(CreateNewOrderActivity.this);
        }

        vInvoice.setOnClickListener(CreateNewOrderActivity.this);

        vPaymentMode.setOnClickListener(CreateNewOrderActivity.this);

        addGoods = (NiuItem)findViewById(R.id.addGoods);
        addGoods.setOnClickListener(this);
        cargeInfoView = (LinearLayout)findViewById(R.id.cargeInfoView);
        // Draws one row per seeded cargo. It is called last because it needs cargeInfoView.
        addGoodsItem(arrCargoInfo);

    }

    /**
     * Inflates one editable row per cargo in the list and appends it to cargeInfoView. Each row
     * defaults its cargo type to tag "4590100" with its label and gets its own numeric keyboards.
     * Each row looks up its position with indexOfChild only when clicked, so positions stay
     * correct after other rows are removed.
     */
    private void addGoodsItem(ArrayList<CargoInfo> cargoInfos) {

        for (int i=0;i<cargoInfos.size();i++){
            final CargoInfo info = cargoInfos.get(i);

            View view = inflater.inflate(R.layout.goods_creat_item, null);
            TextView  tvIndex = (TextView)view.findViewById(R.id.tvIndex);
            final NiuItem modelDesc = (NiuItem)view.findViewById(R.id.modelDesc);
            final NiuItem CargoName = (NiuItem)view.findViewById(R.id.CargoName);
            final NiuItem WeightOrVolume = (NiuItem)view.findViewById(R.id.WeightOrVolume);
            final NiuItem volume = (NiuItem)view.findViewById(R.id.volume);
            final NiuItem Quantity = (NiuItem)view.findViewById(R.id.Quantity);
            final NiuItem goodsNo = (NiuItem)view.findViewById(R.id.goodsNo);
            final NiuItem cargoType  = (NiuItem)view.findViewById(R.id.cargoType);
            cargoType.setExtContent("煤炭及制品");
            cargoType.setTag("4590100");
            ImageView ivDel = (ImageView)view.findViewById(R.id.ivDel);
            // 第一件货物不可删除
            if (i==0){
                ivDel.setVisibility(View.GONE);
            }
            tvIndex.setText("货物");

            // These builders are stored in fields, so after the loop the fields refer to the last
            // row built.
            weightOrVolumeBuilder =  new KeyboardBuilder (CreateNewOrderActivity.this, WeightOrVolume, R.xml.niuheavykeyboard);
            volumeBuilder =  new KeyboardBuilder (CreateNewOrderActivity.this, volume, R.xml.niuvolumekeyboard);
            weightOrVolumeBuilder.registerEditText((EditText) WeightOrVolume._edit);
            volumeBuilder.registerEditText((EditText) volume._edit);

            builder = new KeyboardBuilder(CreateNewOrderActivity.this, Quantity, R.xml.niuquantitykeyboard);
            builder.registerEditText((EditText)Quantity._edit);

            // The row's current child index goes to the picker and comes back as the INDEX extra
            // under REQUEST_CODE_CARGOTYPE, which uses it to find the row to update.
            cargoType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NiuApplication)getApplication()).getDictSelectedItem(CreateNewOrderActivity.this, true, "cargo_type", null, REQUEST_CODE_CARGOTYPE,cargeInfoView.indexOfChild(view));
                }
            });

            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's current position in the layout is the list and child index to
                    // remove.
                    int pos = cargeInfoView.indexOfChild(view);
                    arrCargoInfo.remove(pos);
                    cargeInfoView.removeView(view);
                }
            });
            cargeInfoView.addView(view);
        }
    }
    /**
     * Appends an empty CargoInfo and a matching row, so the list index and the child index stay
     * aligned for deletion. Unlike the first row from addGoodsItem, the delete icon stays visible.
     * The rest of the setup is the same: default cargo type, its own keyboards, and an index
     * looked up at click time.
     */
    private void addSingleGoodsView() {
        arrCargoInfo.add(new CargoInfo());
        View view = inflater.inflate(R.layout.goods_creat_item, null);
        TextView  tvIndex = (TextView)view.findViewById(R.id.tvIndex);
        final NiuItem modelDesc = (NiuItem)view.findViewById(R.id.modelDesc);
        final NiuItem CargoName = (NiuItem)view.findViewById(R.id.CargoName);
        final NiuItem WeightOrVolume = (NiuItem)view.findViewById(R.id.WeightOrVolume);
        final NiuItem volume = (NiuItem)view.findViewById(R.id.volume);
        final NiuItem Quantity = (NiuItem)view.findViewById(R.id.Quantity);
        final NiuItem goodsNo = (NiuItem)view.findViewById(R.id.goodsNo);
        final NiuItem cargoType  = (NiuItem)view.findViewById(R.id.cargoType);
        cargoType.setExtContent("煤炭及制品");
        cargoType.setTag("4590100");
        tvIndex.setText("货物");
        ImageView ivDel = (ImageView)view.findViewById(R.id.ivDel);

        weightOrVolumeBuilder =  new KeyboardBuilder (CreateNewOrderActivity.this, WeightOrVolume, R.xml.niuheavykeyboard);
        volumeBuilder =  new KeyboardBuilder (CreateNewOrderActivity.this, volume, R.xml.niuvolumekeyboard);
        weightOrVolumeBuilder.registerEditText((EditText) WeightOrVolume._edit);
        volumeBuilder.registerEditText((EditText) volume._edit);

        builder = new KeyboardBuilder(CreateNewOrderActivity.this, Quantity, R.xml.niuquantitykeyboard);
        builder.registerEditText((EditText)Quantity._edit);

        cargoType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NiuApplication)getApplication()).getDictSelectedItem(CreateNewOrderActivity.this, true, "cargo_type", null, REQUEST_CODE_CARGOTYPE,cargeInfoView.indexOfChild(view));
            }
        });

        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing at the row's index keeps arrCargoInfo in step with the views. Later
                // rows shift down by one: deleting child 1 of 3 makes the old child 2 become index
                // 1.
                int pos = cargeInfoView.indexOfChild(view);
                arrCargoInfo.remove(pos);
                cargeInfoView.removeView(view);
            }
        });
        cargeInfoView.addView(view);
    }

    /**
     * Starts the form with the user's company name in the carrier row, fixed transport and
     * delivery labels, and the carrier contact rows hidden. The two mode labels are for display
     * only; prepareSubmitOrderCreUpdData sends fixed codes for both.
     */
    public void initData() {
        UserInfo userInfo = null;
        userInfo = NiuApplication.getInstance().getUserInfo();
        // Kept in a field because setOrderStyle puts this name back into whichever party row
        // belongs to the user's company.
        trustorCompanyName = userInfo.getCompanyInfo().getCompanyName();
        vAddOrderConsignor.setExtContent(trustorCompanyName);
        vAddOrderConsignor.setClickable(false);
        vAddOrderConsignor.setOperationIcon(-1);
        vTransportMode.setExtContent("整车");
        getvDeliveryMode.setExtContent("门到门");
        vAddOrderConsignor.setOnClickListener(CreateNewOrderActivity.this);
        vAddorderCarrierContacts.setVisibility(View.GONE);
        vAddorderCarrierPhone.setVisibility(View.GONE);
    }
    String trustorCompanyName;
    /**
     * Handles taps for most rows by view id. Pickers started here return through onActivityResult
     * with the request code given. The date pickers instead write back through their returnDate
     * callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ConsignorCity:
                ((NiuApplication)getApplication()).getCity(this, 3, true, REQUEST_CODE_CITY_FAHUOREN);
                break;
            case R.id.ConsigneeCity:
                ((NiuApplication)getApplication()).getCity(this, 3, true, REQUEST_CODE_CITY_SHOUHUOREN);
                break;
            // The current valuation mode is passed as the preselected item.
            case R.id.ValuationMode://计价方式
                ((NiuApplication)getApplication()).getDictSelectedItem(this, true, "valuation_mode", _orderNiuDataParse.getDataByKey("valuationMode").toString(), REQUEST_CODE_VALUATIONMODE);
                break;
            case R.id.addGoods:
                addSingleGoodsView();
                break;

            case R.id.PaymentMode://支付方式
                String paymentMode = (String)_orderNiuDataParse.getDataByKey("paymentMode");
                ((NiuApplication)getApplication()).getDictSelectedItem(this, true, "payment_mode", paymentMode, REQUEST_CODE_PAYMENTMODE);
                break;

            case R.id.InvoiceRequest: //发票信息
                String invoiceRequest = (String)_orderNiuDataParse.getDataByKey("invoiceRequest");
                ((NiuApplication)getApplication()).getDictSelectedItem(this, true, "invoice_request", invoiceRequest, REQUEST_CODE_INVOICE);
                break;

            // Opens the members of type "2505030" to choose a carrier; the result comes back under
            // REQUEST_CODE_FREQUENTCONSIGNEE.
            case R.id.niAddOrderConsignor://承运人
                Intent intent11 = new Intent(CreateNewOrderActivity.this, FrequentAddressActivity.class);
                intent11.putExtra("memberType", "2505030");
                intent11.putExtra("title","承运人管理");
                startActivityForResult(intent11,REQUEST_CODE_FREQUENTCONSIGNEE);
                break;
            case R.id.ConsignorStreet: //发货人地址
                // Passes a starting address to LocalDataActivity: city plus street when a street
                // is set, otherwise the empty street text. The from value "2" matches the tag used
                // when prepareSubmitOrderCreUpdData saves the consignor address locally.
                Intent intent7 = new Intent(this, LocalDataActivity.class);
                intent7.putExtra("address", !(TextUtils.isEmpty(vConsignorStreet.getContentText().toString().trim()))? vConsignorCity.getContentText()+vConsignorStreet.getContentText().toString().trim():vConsignorStreet.getContentText().toString().trim());//获取地址传给下一个页面
                intent7.putExtra("from", "2");
                startActivityForResult(intent7, REQUEST_CODE_CITY_FAHUOREN_ADDRESS);//地址界面
                break;

            case R.id.DeliveryTime: //发货时间
                // The pop-up shows when it is constructed. The picked text is stored here as it
                // is, and seconds are appended to it at submit.
                SelectDateTimePopWin selectDateTimePopWin1 = new SelectDateTimePopWin(this, vDeliveryTime.getContentText(), findViewById(R.id.container), "yyyy-MM-dd HH:mm") {
                    @Override
                    public void returnDate(String date) {
                        vDeliveryTime.setContents(date, false);
                        _orderNiuDataParse.setData("deliveryDate", date);
                    }
                };
                break;
            // Frequent units of type "2505020". This row fills the consignee side, while
            // ConsignerCompany below opens the same list for the consignor side.
            case R.id.ConsigneeCompany://常用收发货单位
                Intent intent = new Intent(CreateNewOrderActivity.this,FrequentAddressActivity.class);
                intent.putExtra("memberType", "2505020");
                intent.putExtra("title","常用收发货单位");
                startActivityForResult(intent,REQUEST_CODE_FREQUENTADDRESS);
                break;
            case R.id.ConsigneeStreet: // 收货人地址
                Intent intent8 = new Intent(this, LocalDataActivity.class);
                intent8.putExtra("address",!(TextUtils.isEmpty(vConsigneeStreet.getContentText().toString().trim()))? vConsigneeCity.getContentText()+vConsigneeStreet.getContentText().toString().trim():vConsigneeStreet.getContentText().toString().trim());//获取地址传给下一个页面
                // The from value "1" matches the tag used when the consignee address is saved
                // locally at submit.
                intent8.putExtra("from", "1");
                startActivityForResult(intent8, REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS);//地址界面
                break;
            case R.id.ArrivalTime://送货及到货时间
                SelectDateTimePopWin selectDateTimePopWin2 = new SelectDateTimePopWin(this, vArrivalTime.getContentText(), findViewById(R.id.container), "yyyy-MM-dd HH:mm") {
                    @Override
                    public void returnDate(String date) {
                        vArrivalTime.setContents(date, false);
                        _orderNiuDataParse.setData("arrivalDate", date);
                    }
                };
                break;
            // Multi-choice picker, with the codes already chosen passed as the preselection.
            case R.id.PodType: //签收据要求
                ArrayList<String> arrPodType = (ArrayList<String>)_orderNiuDataParse.getDataByKey("arrPodType");
                ((NiuApplication)getApplication()).getDictSelectedItem(this, false, "pod_type", arrPodType, REQUEST_CODE_PODTYPE);
                break;
            // Both ids follow the same path as the toolbar save button.
            case R.id.btnCreateAdd:
            case R.id.btn_save_activity:
                paymentModeInfoList.clear();
                doCommit();
                break;
            case R.id.orderType:
                // A missing tag is sent as an empty preselection.
                String type = orderType.getTag() ==null?"":orderType.getTag().toString();
                ((NiuApplication)getApplication()).getDictSelectedItem(this, true, "newOrderType", type, REQUEST_CODE_ORDER_TYPE);
                break;
            // Trustor members of type "2505010"; the result comes back under
            // REQUEST_CODE_FREQUENTCONSIGNER.
            case R.id.AddOrderTrustor:
                Intent intent1 = new Intent(CreateNewOrderActivity.this,FrequentAddressActivity.class);
                intent1.putExtra("memberType", "2505010");
                intent1.putExtra("title","托运人管理");
                startActivityForResult(intent1,REQUEST_CODE_FREQUENTCONSIGNER);
                break;
            case R.id.ConsignerCompany://常用收发货单位
                Intent intent2 = new Intent(CreateNewOrderActivity.this,FrequentAddressActivity.class);
                intent2.putExtra("memberType", "2505020");
                intent2.putExtra("title","常用收发货单位");
                startActivityForResult(intent2,REQUEST_CODE_FREQUENTADDREFH);
                break;
            case R.id.OrderContract:
                // The contract screen needs the summed measure for the current valuation mode. A
                // zero sum means that measure was not filled in, and the toast names it: volume
                // for light, weight for heavy, quantity for VALUATION_MODE_DEADWEIGHT.
                BigDecimal weightOrVolume =  orderContract((String)_orderNiuDataParse.getDataByKey("valuationMode"));
                if ( weightOrVolume.equals(BigDecimal.ZERO)){
                    if (_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)){
                        ToastUtils.showToast("请填写体积");
                    }else if (_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_HEAVY)){
                        ToastUtils.showToast("请填写重量");
                    }else if (_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)){
                        ToastUtils.showToast("请填写数量");
                    }
                }else {
                    // The sum is passed as a string; the amount comes back as the totalPrice extra
                    // under REQUEST_CODE_ORDER_CONTRACT.
                    Intent data = new Intent(CreateNewOrderActivity.this, OrderContractActivity.class);
                    data.putExtra("weightOrVolume",weightOrVolume.toString());
                    startActivityForResult(data,REQUEST_CODE_ORDER_CONTRACT);
                }
                break;
            case R.id.ywy: //业务员
                Intent intent3 = new Intent(CreateNewOrderActivity.this,ColleaguesListActivity.class);
                startActivityForResult(intent3,REQUEST_CODE_YWY);
            default:
                break;
        }
    }

    /**
     * Sums weight, volume and quantity over every cargo row, skipping blank inputs, then returns
     * the sum that the mode selects. For example, weights 2.5 and 1.5 with quantities 3 and blank
     * give 4.0 for heavy, 3 for VALUATION_MODE_DEADWEIGHT and 0 for light. An unknown mode returns
     * 0. Input text that is not a number makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    private BigDecimal orderContract(String model) {

        BigDecimal bdWeight = BigDecimal.valueOf(0);
        BigDecimal bdVolume = BigDecimal.valueOf(0);
        BigDecimal bdQuantity  = BigDecimal.valueOf(0);
        for (int i=0;i<cargeInfoView.getChildCount();i++){

            CargoInfo cargoInfo = new CargoInfo();
            View view = cargeInfoView.getChildAt(i);
            NiuItem WeightOrVolume = (NiuItem)view.findViewById(R.id.WeightOrVolume);
            NiuItem volume = (NiuItem)view.findViewById(R.id.volume);
            NiuItem Quantity = (NiuItem)view.findViewById(R.id.Quantity);
            if (!TextUtils.isEmpty(WeightOrVolume.getEditContent().toString().trim())){
                bdWeight = bdWeight.add(new BigDecimal(WeightOrVolume.getEditContent().toString().trim()));
            }
            if (!TextUtils.isEmpty(volume.getEditContent().toString().trim())){
                bdVolume = bdVolume.add(new BigDecimal(volume.getEditContent().toString().trim()));
            }
            if (!TextUtils.isEmpty(Quantity.getEditContent().toString().trim())){
                bdQuantity = bdQuantity.add(new BigDecimal(Quantity.getEditContent().toString().trim()));
            }
        }

        if (model.equals(CargoInfo.VALUATION_MODE_HEAVY)) {
            // 按重量计价，直接使用重量合计
        } else if (model.equals(CargoInfo.VALUATION_MODE_LIGHT)) {
            bdWeight = bdVolume;
        } else if (model.equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)) {
            bdWeight = bdQuantity;
        } else {
            bdWeight = BigDecimal.valueOf(0);
        }
        return bdWeight;
    }


    /**
     * Runs the checks in order and stops at the first failure with a message. The order is:
     * ViewUtils.doVerify, the party required by the order type, a photo for each required
     * certificate row, and the format of the two ID inputs. doService builds and sends the order
     * only when all checks pass.
     */
    private void doCommit() {
        if (ViewUtils.doVerify(this)) {
            // 委托订单 needs a carrier member and 承运订单 needs a trustor member. Any other text, such as
            // an order type never chosen, passes this step.
            if (orderType.getExtContentText().equals("委托订单") && carrierMemberInfo == null){
                Toast.makeText(this,"请选择承运人!",Toast.LENGTH_LONG).show();
            }else if (orderType.getExtContentText().equals("承运订单") && trustorMemberInfo == null){
                Toast.makeText(this,"请选择托运人!",Toast.LENGTH_LONG).show();
            }else {

                // A required certificate row (field type 2521006 with getIsEmpty() non-zero)
                // passes only when its image row has a tag. The photo result sets that tag to the
                // image path.
                if (resultListData!=null&&resultListData.size()>0){
                    for (int i=0;i<resultListData.size();i++){
                        ExpansionFieldInfo info =  (ExpansionFieldInfo)expandLl.getChildAt(i).getTag();
                        if (Integer.parseInt(info.getFieldType()+"") == 2521006 && info.getIsEmpty() !=0) {
                            NiuItem niuItem = (NiuItem) expandLl.getChildAt(i).findViewById(R.id.imgItem);
                            if (niuItem.getTag() == null) {
                                Toast.makeText(this, "请上传" + niuItem.getDescText() + "照片", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                }
                // The same input holds a personal ID when the unit name is blank, and a unified
                // social credit identifier when a unit name is present. A blank input passes
                // either way. prepareSubmitOrderCreUpdData repeats this split to decide where the
                // value is stored.
                if (TextUtils.isEmpty(vConsignerCompany.getEditContent().toString().trim())){
                    if (!TextUtils.isEmpty(consignorIdcardNo.getEditContent().toString().trim())
                            ){
                        if (IDCardUtil.isIDCard(consignorIdcardNo.getEditContent().toString().trim()) != true) {
                            ToastUtils.showToast("请检查发货人身份证号是否有效");
                            return;
                        }
                    }
                }else {
                    if (!TextUtils.isEmpty(consignorIdcardNo.getEditContent().toString().trim())
                            ){
                        if (Utils.isUnifiedSocialCreditIdentifier(consignorIdcardNo.getEditContent().toString().trim()) != true) {
                            ToastUtils.showToast("发货人统一社会标识（公司）填写格式错误，请重新填写");
                            return;
                        }
                    }
                }

                // Same rule for the consignee side, driven by the consignee unit name.
                if (TextUtils.isEmpty(vConsigneeCompany.getEditContent().toString().trim())){
                    if (!TextUtils.isEmpty(consigneeIdcardNo.getEditContent().toString().trim())
                            ){
                        if (IDCardUtil.isIDCard(consigneeIdcardNo.getEditContent().toString().trim()) != true) {
                            ToastUtils.showToast("请检查收货人身份证号是否有效");
                            return;
                        }
                    }
                }else {
                    if (!TextUtils.isEmpty(consigneeIdcardNo.getEditContent().toString().trim())
                            ){
                        if (Utils.isUnifiedSocialCreditIdentifier(consigneeIdcardNo.getEditContent().toString().trim()) != true) {
                            ToastUtils.showToast("收货人统一社会标识（公司）填写格式错误，请重新填写");
                            return;
                        }
                    }
                }
                doService();
            }
        }
    }


    /**
     * Handles a server reply. A missing body or a negative code re-enables both submit buttons and
     * shows the body through ViewUtils.alertMessage. Otherwise it posts a MessageEventInfo named
     * after this activity on EventBus, returns RESULT_OK with the starting intent and closes the
     * screen.
     */
    public void setResultJsonData(JsonObject resultData) {
        JsonObject jsonBody = null;
        if (null != resultData) {
            jsonBody = (JsonObject) resultData.get("body");
        }

        if (jsonBody == null || jsonBody.get("code").getAsInt() < 0){
            findViewById(R.id.btn_ok_activity).setEnabled(true);
            findViewById(R.id.btnCreateAdd).setEnabled(true);
            ViewUtils.alertMessage(this, jsonBody);

        } else {
            EventBus.getDefault().post(new MessageEventInfo("CreateNewOrderActivity"));

            setResult(RESULT_OK, getIntent());
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }
    /**
     * Writes the parties, addresses, dates, freight, salesman, description and payment entry into
     * the payload. It expects creatArrCargInfo to have run, because it reads the payload's cargo
     * list. The order type decides who the user is: with 委托订单 the user's company and ID are the
     * trustor and carrierMemberInfo supplies the carrier. With any other text the roles swap and
     * trustorMemberInfo supplies the trustor.
     */
    public void prepareSubmitOrderCreUpdData() {
        paymentModeInfo.setVoucherType(PaymentModeInfo.payment_type_readymoney);
        paymentModeInfoList.add(paymentModeInfo);

        String desc = vDesc.getText().toString();
        ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>)_orderNiuDataParse.getDataByKey("arrCargoInfo");
        // The first row has no delete button, so the list built from the rows has at least one
        // element here.
        CargoInfo info = arrCargoInfo.get(0);
        String trustorCompanyID="";
        String trustorUserID="";
        String carrierCompanyID="";
        String carrierUserID="";
        if (orderType.getExtContentText().equals("委托订单")){
            UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
            // A missing company or a blank user ID is sent as null. A picked member without a
            // linkman leaves the user ID null. With no member picked at all, both of that side's
            // IDs stay empty strings.
            trustorCompanyID = userInfo.getCompanyInfo() == null ? null: userInfo.getCompanyInfo().getCompanyID();
            trustorUserID = TextUtils.isEmpty(userInfo.getUserID()) ? null: userInfo.getUserID();
            if(carrierMemberInfo != null){
                LinkmanInfo carrierUserInfo = carrierMemberInfo.getLinkmanInfo();
                carrierCompanyID = carrierMemberInfo.getCompanyAbstractInfo() == null ? null: carrierMemberInfo.getCompanyAbstractInfo().getCompanyID();
                carrierUserID = null;
                if(carrierUserInfo != null){

                    // 如果联系人没有ID则为空。
                    carrierUserID = TextUtils.isEmpty(carrierUserInfo.getUserID()) ? null: carrierUserInfo.getUserID();
                }
            }
        }else {
            UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
            carrierCompanyID = userInfo.getCompanyInfo() == null ? null: userInfo.getCompanyInfo().getCompanyID();
            carrierUserID = TextUtils.isEmpty(userInfo.getUserID()) ? null: userInfo.getUserID();
            if(trustorMemberInfo != null){
                LinkmanInfo carrierUserInfo = trustorMemberInfo.getLinkmanInfo();
                trustorCompanyID = trustorMemberInfo.getCompanyAbstractInfo() == null ? null: trustorMemberInfo.getCompanyAbstractInfo().getCompanyID();
                trustorUserID = null;
                if(carrierUserInfo != null){

                    // 如果联系人没有ID则为空。
                    trustorUserID = TextUtils.isEmpty(carrierUserInfo.getUserID()) ? null: carrierUserInfo.getUserID();
                }
            }
        }
        LinkmanInfo consignorInfo = new LinkmanInfo();//发货人
        LinkmanInfo consigneeInfo = new LinkmanInfo();//收货人
        AddressInfo consignorAddress = new AddressInfo();
        AddressInfo consigneeAddress = new AddressInfo();

        // Blank inputs are sent as null rather than as empty strings.
        consignorInfo.setName(!TextUtils.isEmpty(vConsignorName.getEditContent()) ? vConsignorName.getEditContent() : null);
        consignorInfo.setMobile(!TextUtils.isEmpty(vConsignorMobile.getEditContent()) ? vConsignorMobile.getEditContent() : null);

        consignorAddress.setAddress(!TextUtils.isEmpty(vConsignorStreet.getContentText()) ? vConsignorStreet.getContentText() : null);
        // The short and full city names both take the displayed city text. The city code is the
        // tag that the city or address pickers set.
        consignorAddress.setCityShortName(!TextUtils.isEmpty(vConsignorCity.getContentText()) ? vConsignorCity.getContentText() : null);
        consignorAddress.setCityName(!TextUtils.isEmpty(vConsignorCity.getContentText())?vConsignorCity.getContentText():null);
        if(vConsignorCity.getTag() != null){
            consignorAddress.setCityCode(!TextUtils.isEmpty(vConsignorCity.getTag().toString()) ? vConsignorCity.getTag().toString() : null);
        }
        consignorInfo.setAddressInfo(consignorAddress);
        consignorInfo.setCompanyName(!TextUtils.isEmpty(vConsignerCompany.getEditContent()) ? vConsignerCompany.getEditContent() : null);

        // Saves the address locally with tag "2" for the consignor; the consignee uses "1" below,
        // matching the from values given to LocalDataActivity. The city code and the street are
        // trimmed here, so both must already be set.
        Utils.addAddressToLocal(consignorAddress.getCityCode().trim(), vConsignorCity.getContentText().trim(), consignorAddress.getAddress().trim(), "2");

        consigneeInfo.setName(!TextUtils.isEmpty(vConsigneeName.getEditContent()) ? vConsigneeName.getEditContent() : null);
        consigneeInfo.setMobile(!TextUtils.isEmpty(vConsigneeMobile.getEditContent()) ? vConsigneeMobile.getEditContent() : null);
        consigneeAddress.setAddress(!TextUtils.isEmpty(vConsigneeStreet.getContentText()) ? vConsigneeStreet.getContentText() : null);
        consigneeAddress.setCityShortName(!TextUtils.isEmpty(vConsigneeCity.getContentText()) ? vConsigneeCity.getContentText() : null);

        consigneeAddress.setCityName(!TextUtils.isEmpty(vConsigneeCity.getContentText())?vConsigneeCity.getContentText():null);
        if(vConsigneeCity.getTag() != null){
            consigneeAddress.setCityCode(!TextUtils.isEmpty(vConsigneeCity.getTag().toString()) ? vConsigneeCity.getTag().toString() : null);
        }
        consigneeInfo.setAddressInfo(consigneeAddress);
        consigneeInfo.setCompanyName(!TextUtils.isEmpty(vConsigneeCompany.getEditContent()) ? vConsigneeCompany.getEditContent() : null);
        Utils.addAddressToLocal(consigneeAddress.getCityCode().trim(), vConsigneeCity.getContentText().trim(), consigneeAddress.getAddress().trim(), "1");

        FreightInfo freightInfo = new FreightInfo();
        // The contract text was rounded to two decimals when set, for example 123.456 shown as
        // 123.45, and is parsed back here. Without it, freightInfo carries no total.
        if (!TextUtils.isEmpty(vAddOrderGoodsContract.getExtContentText())){//合同金额
            BigDecimal totalPrice = BigDecimal.valueOf(Double.parseDouble(vAddOrderGoodsContract.getExtContentText()));
            freightInfo.setTotal(totalPrice);
        }
        CompanyInfo senderCompanyInfo = new CompanyInfo();
        CompanyInfo consigneeCompanyInfo = new CompanyInfo();

         // A personal ID is stored on the linkman only when it passes IDCardUtil.isIDCard. A unit
         // identifier goes on a separate CompanyInfo stored under senderCompanyInfo, after
         // doCommit has checked its format.
         if (TextUtils.isEmpty(vConsignerCompany.getEditContent().toString().trim())){
                if (!TextUtils.isEmpty(consignorIdcardNo.getEditContent().toString().trim())
                        ){
                    if (IDCardUtil.isIDCard(consignorIdcardNo.getEditContent().toString().trim()) == true) {
                        consignorInfo.setIdcardNo(consignorIdcardNo.getEditContent().toString().trim());
                    }
                }
            }else {
                if (!TextUtils.isEmpty(consignorIdcardNo.getEditContent().toString().trim())
                        ){
                        senderCompanyInfo.setUnifiedSocialCreditIdentifier(consignorIdcardNo.getEditContent().toString().trim());
                        _orderNiuDataParse.setData("senderCompanyInfo",senderCompanyInfo);
                }
            }

         // The consignee side uses consigneeCompanyInfo in the same way.
         if (TextUtils.isEmpty(vConsigneeCompany.getEditContent().toString().trim())){
                if (!TextUtils.isEmpty(consigneeIdcardNo.getEditContent().toString().trim())
                        ){
                    if (IDCardUtil.isIDCard(consigneeIdcardNo.getEditContent().toString().trim()) == true) {
                        consigneeInfo.setIdcardNo(consigneeIdcardNo.getEditContent().toString().trim());
                    }
                }
            }else {
                if (!TextUtils.isEmpty(consigneeIdcardNo.getEditContent().toString().trim())
                        ){
                        consigneeCompanyInfo.setUnifiedSocialCreditIdentifier(consigneeIdcardNo.getEditContent().toString().trim());
                    _orderNiuDataParse.setData("consigneeCompanyInfo",consigneeCompanyInfo);
                }
            }

        // The pickers give "yyyy-MM-dd HH:mm", and seconds are appended to send full timestamps,
        // for example "2020-01-02 08:30" becomes "2020-01-02 08:30:00". An unset date is sent as
        // null.
        String deliveryDate = vDeliveryTime.getContentText();
        String arrivalDate = vArrivalTime.getContentText();
        _orderNiuDataParse.setData("deliveryDate", TextUtils.isEmpty(deliveryDate) ? null : deliveryDate + ":00");
        _orderNiuDataParse.setData("arrivalDate", TextUtils.isEmpty(arrivalDate) ? null : arrivalDate + ":00");


        // IDs from the role split above; an empty string means no member was picked for that side.
        _orderNiuDataParse.setData("trustorCompanyID", trustorCompanyID);
        _orderNiuDataParse.setData("carrierCompanyID", carrierCompanyID);
        _orderNiuDataParse.setData("trustorUserID", trustorUserID);
        _orderNiuDataParse.setData("carrierUserID", carrierUserID);

        _orderNiuDataParse.setData("consignorInfo", consignorInfo);
        _orderNiuDataParse.setData("consigneeInfo", consigneeInfo);
        // Puts back the list read at the top, which creatArrCargInfo built from the rows.
        _orderNiuDataParse.setData("arrCargoInfo", arrCargoInfo);
        // Fixed codes; the transport and delivery rows only show labels.
        _orderNiuDataParse.setData("transportMode", "1041000");
        _orderNiuDataParse.setData("deliveryMode", "1011000");
        _orderNiuDataParse.setData("freightInfo", freightInfo);
        _orderNiuDataParse.setData("salesmanUserID", ywyInfo.getUserID());
        _orderNiuDataParse.setData("desc", TextUtils.isEmpty(desc)?null: desc);
        // Holds the single payment entry added at the top of this method.
        _orderNiuDataParse.setData("arrPaymentModeInfo", paymentModeInfoList);
        _orderNiuDataParse.setData("orderOrigin","2201010");
    }

    /**
     * Order matters here. The cargo list is rebuilt from the rows first because
     * prepareSubmitOrderCreUpdData reads it, and the extra-field columns are added last. The whole
     * payload is then sent to service 501 with this activity passed in.
     */
    private void doService() {
        creatArrCargInfo();
        prepareSubmitOrderCreUpdData();
        addExpansionFieldColumn();
        NiuAsyncHttp niuAsyncHttpOrderVehicle = new NiuAsyncHttp(501, CreateNewOrderActivity.this);
        niuAsyncHttpOrderVehicle.doCommunicate(_orderNiuDataParse);

    }

    /**
     * Builds a fresh cargo list from the rows in on-screen order and replaces the payload's list,
     * so the typed values are sent rather than the seeds from onCreate. Each cargo gets the
     * current valuation mode. Each measure is the typed number followed by the row's ext content
     * text, and a blank input becomes "0" followed by that text.
     */
    private void creatArrCargInfo() {
        CargoInfo cargoInfo;
        ArrayList<CargoInfo> arrCargoInfo = new ArrayList<CargoInfo>();
        for (int i=0;i<cargeInfoView.getChildCount();i++){

             cargoInfo = new CargoInfo();
             View view = cargeInfoView.getChildAt(i);
            NiuItem modelDesc = (NiuItem)view.findViewById(R.id.modelDesc);
            NiuItem CargoName = (NiuItem)view.findViewById(R.id.CargoName);
            NiuItem WeightOrVolume = (NiuItem)view.findViewById(R.id.WeightOrVolume);
            NiuItem volume = (NiuItem)view.findViewById(R.id.volume);
            NiuItem Quantity = (NiuItem)view.findViewById(R.id.Quantity);
            NiuItem goodsNo = (NiuItem)view.findViewById(R.id.goodsNo);
            NiuItem cargoType  = (NiuItem)view.findViewById(R.id.cargoType);

            cargoInfo.setValuationMode((String)_orderNiuDataParse.getDataByKey("valuationMode"));
            if (!TextUtils.isEmpty(modelDesc.getEditContent()))
                cargoInfo.setModel(modelDesc.getEditContent());
            if (!TextUtils.isEmpty(CargoName.getEditContent()))
            cargoInfo.setCargoName(CargoName.getEditContent());
            if (!TextUtils.isEmpty(goodsNo.getEditContent()))
            cargoInfo.setCargoCode(goodsNo.getEditContent());
            // The cargo type is the code held in the row's tag, set by default or by the
            // cargo-type picker.
            cargoInfo.setCargoType(String.valueOf(cargoType.getTag()));
            cargoInfo.setQuantity(3, Quantity.getEditContent().trim().length() > 0? Quantity.getEditContent()+Quantity.getExtContentText():"0" + Quantity.getExtContentText());
            cargoInfo.setVolume(3,volume.getEditContent().trim().length() > 0? volume.getEditContent()+volume.getExtContentText():"0" + volume.getExtContentText());
            cargoInfo.setWeight(3, WeightOrVolume.getEditContent().trim().length()> 0?WeightOrVolume.getEditContent()+WeightOrVolume.getExtContentText():"0" + WeightOrVolume.getExtContentText());
            arrCargoInfo.add(cargoInfo);
        }
        _orderNiuDataParse.setData("arrCargoInfo", arrCargoInfo);
    }

    /**
     * Routes each picker result by request code. A null data intent returns at once whatever the
     * result code, so a picker that returns nothing leaves the form unchanged. Most cases put the
     * chosen code in a view tag or the payload, and the label in the row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        LocalAddressInfo localAddressInfo;
        LinkmanInfo linkmanInfo;
        HashMap<String, Object> hmResult;//单值取值
        ArrayList<HashMap<String, String>> arrChooseResult;//多值
        switch (requestCode) {
            case REQUEST_CODE_LINKMAN_FAHUOREN:
                linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
                vConsignorName.setEditContent(linkmanInfo.getName());
                // Dashes are removed from a picked mobile, for example "12-34" becomes "1234".
                vConsignorMobile.setEditContent(linkmanInfo.getMobile().replace("-", ""));
                break;
            case REQUEST_CODE_LINKMAN_SHOUHUOREN:
                linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
                vConsigneeName.setEditContent(linkmanInfo.getName());
                vConsigneeMobile.setEditContent(linkmanInfo.getMobile().replace("-", ""));
                break;
            case REQUEST_CODE_CITY_FAHUOREN:
                // The city row shows the short name. The code goes in the tag, which
                // prepareSubmitOrderCreUpdData sends as the city code.
                vConsignorCity.setContents(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                vConsignorCity.setTag(data.getStringExtra("CITY_CODE"));
                break;
            case REQUEST_CODE_CITY_SHOUHUOREN:
                vConsigneeCity.setContents(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                vConsigneeCity.setTag(data.getStringExtra("CITY_CODE"));
                break;


            case REQUEST_CODE_CITY_FAHUOREN_ADDRESS:
                localAddressInfo = (LocalAddressInfo) data.getSerializableExtra("LocalAddressInfo");
                // Only non-empty parts overwrite, so an address without a city keeps the city
                // chosen earlier.
                if (null != localAddressInfo) {
                    if (!TextUtils.isEmpty(localAddressInfo.getAddress())) {
                        vConsignorStreet.setContents(localAddressInfo.getAddress());
                    }
                    if (!TextUtils.isEmpty(localAddressInfo.getCityName())) {
                        vConsignorCity.setContents(localAddressInfo.getCityName());
                    }
                    if (!TextUtils.isEmpty(localAddressInfo.getCityCode())) {
                        vConsignorCity.setTag(localAddressInfo.getCityCode());
                    }
                }
                break;
            case REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS:
                localAddressInfo = (LocalAddressInfo) data.getSerializableExtra("LocalAddressInfo");
                if (null != localAddressInfo) {
                    if (!TextUtils.isEmpty(localAddressInfo.getAddress())) {
                        vConsigneeStreet.setContents(localAddressInfo.getAddress());
                    }
                    if (!TextUtils.isEmpty(localAddressInfo.getCityName())) {
                        vConsigneeCity.setContents(localAddressInfo.getCityName());
                    }
                    if (!TextUtils.isEmpty(localAddressInfo.getCityCode())) {
                        vConsigneeCity.setTag(localAddressInfo.getCityCode());
                    }
                }
                break;

            case REQUEST_CODE_VALUATIONMODE://计价方式
                hmResult = (HashMap<String, Object>)data.getSerializableExtra("DICT_CHECKED_ITEM");
                _orderNiuDataParse.setData("valuationMode", hmResult.get("dict_id"));
                vAddOrderGoodsType.setTag(hmResult.get("dict_id"));
                vAddOrderGoodsType.setExtContent((String) hmResult.get("dict_name"));

                // Moves the required mark to the measure the new mode depends on: volume for
                // light, quantity for VALUATION_MODE_DEADWEIGHT, and neither for heavy. Any other
                // mode leaves the marks as they were.
                for (int i=0;i<cargeInfoView.getChildCount();i++){

                    CargoInfo cargoInfo = new CargoInfo();
                    View view = cargeInfoView.getChildAt(i);
                    NiuItem WeightOrVolume = (NiuItem)view.findViewById(R.id.WeightOrVolume);
                    NiuItem volume = (NiuItem)view.findViewById(R.id.volume);
                    NiuItem Quantity = (NiuItem)view.findViewById(R.id.Quantity);

                    if (_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)){
                        volume.setMust(true);
                        Quantity.setMust(false);
                    }else if (_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_HEAVY)){
                        volume.setMust(false);
                        Quantity.setMust(false);
                    }else if (_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)){
                        volume.setMust(false);
                        Quantity.setMust(true);
                    }
                }
                break;

            case REQUEST_CODE_PAYMENTMODE://支付方式
                hmResult = (HashMap<String, Object>)data.getSerializableExtra("DICT_CHECKED_ITEM");
                String paymentMode = (String) hmResult.get("dict_id");
                String paymentModeDesc = (String) hmResult.get("dict_name");

                _orderNiuDataParse.setData("paymentMode",paymentMode);
                _orderNiuDataParse.setData("paymentModeName",paymentModeDesc);
                vPaymentMode.setTag(paymentMode);
                vPaymentMode.setExtContent(paymentModeDesc);

                // The shared entry also receives money from the contract result, so the two
                // pickers can be used in either order.
                paymentModeInfo.setPaymentMode(paymentMode);


                break;

            case REQUEST_CODE_INVOICE: // 发票信息
                hmResult = (HashMap<String, Object>)data.getSerializableExtra("DICT_CHECKED_ITEM");
                String dict_id = (String) hmResult.get("dict_id");
                // Only the two listed codes update the label. Any other code keeps the old label
                // but still stores the new code, and the stored name is whatever label is shown
                // after this switch.
                switch (dict_id){
                    case "1031000":
                        vInvoice.setExtContent(getResources().getString(R.string.desc_no_invoice));
                        break;
                    case "1031010":
                        vInvoice.setExtContent(getResources().getString(R.string.desc_open_invoice));
                        break;
                }

                _orderNiuDataParse.setData("invoiceRequest", dict_id);
                _orderNiuDataParse.setData("invoiceRequestName", vInvoice.getExtContentText());
                break;

            case REQUEST_CODE_PODTYPE: // 签收单
                arrChooseResult = (ArrayList<HashMap<String, String>>)data.getSerializableExtra("DICT_CHECKED_ITEM");
                StringBuffer sbBuilder = new StringBuffer();
                ArrayList<String> arrPodTypes = new ArrayList<String>();
                // Joins the names with 、 and collects the codes. Names A and B give "A、B、", which
                // is cut at the last 、 to "A、B". An empty selection leaves the previous choice
                // untouched.
                for (int i = 0; i < arrChooseResult.size(); i++) {
                    HashMap<String, String> hashMap = arrChooseResult.get(i);
                    String podTypeID = hashMap.get("dict_id");
                    String podTypeDesc = hashMap.get("dict_name");
                    sbBuilder.append(podTypeDesc);
                    sbBuilder.append("、");
                    arrPodTypes.add(podTypeID);
                }
                if (!TextUtils.isEmpty(sbBuilder.toString())) {
                    String podTypeDesc = sbBuilder.substring(0, sbBuilder.lastIndexOf("、")).toString();
                    vPodType.setExtContent(podTypeDesc);
                    _orderNiuDataParse.setData("arrPodType", arrPodTypes);
                    _orderNiuDataParse.setData("arrPodTypeName", podTypeDesc);
                }
                break;
            case REQUEST_CODE_ORDER_CONTRACT://合同金额
                String totalPrice = (String) data.getSerializableExtra("totalPrice");
                // Rounded down to two places, so 99.999 becomes 99.99, for both the shown text and
                // the payment money.
                vAddOrderGoodsContract.setExtContent(new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_DOWN).toString());
                paymentModeInfo.setMoney(new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_DOWN));
                break;
            case REQUEST_CODE_CARRIER:
                linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
                vAddorderCarrierContacts.setEditContent(linkmanInfo.getName());
                vAddorderCarrierPhone.setEditContent(linkmanInfo.getMobile().replace("-", ""));
                break;
            case REQUEST_CODE_FREQUENTADDRESS:
                // Fills the consignee unit, identifier, contact and address from the picked
                // member. The FREQUENTADDREFH case below does the same for the consignor side.
                addressMemberInfo = (MemberInfo)data.getSerializableExtra("frequentAress");
                if (addressMemberInfo == null){
                    return;
                }
                if (addressMemberInfo.getCompanyAbstractInfo() != null){
                    vConsigneeCompany.setEditContent(addressMemberInfo.getCompanyAbstractInfo().getCompanyName());
                    consigneeIdcardNo.setEditContent(StringUtils.getString(addressMemberInfo.getCompanyAbstractInfo().getUnifiedSocialCreditIdentifier(),""));
                }
                if (addressMemberInfo.getLinkmanInfo() != null){
                    vConsigneeName.setEditContent(addressMemberInfo.getLinkmanInfo().getName());
                    vConsigneeMobile.setEditContent(addressMemberInfo.getLinkmanInfo().getMobile());
                  if (addressMemberInfo.getLinkmanInfo().getAddressInfo()!=null){
                      AddressInfo consigneeAddressInfo = addressMemberInfo.getLinkmanInfo().getAddressInfo();
                      vConsigneeCity.setContents(!TextUtils.isEmpty(consigneeAddressInfo.getCityShortName())?DisplayUtils.getCityShortName(consigneeAddressInfo.getCityShortName()):null);
                      vConsigneeCity.setTag(!TextUtils.isEmpty(consigneeAddressInfo.getCityCode())?consigneeAddressInfo.getCityCode():null);
                      vConsigneeStreet.setContents(!TextUtils.isEmpty(consigneeAddressInfo.getAddress())? consigneeAddressInfo.getAddress():null);
                  }

              }

                break;

            case REQUEST_CODE_FREQUENTCONSIGNEE:
                // The carrier member is kept for submit. Only a non-empty company name, contact
                // name or mobile overwrites its row.
                carrierMemberInfo = (MemberInfo)data.getSerializableExtra("frequentAress");
                if (carrierMemberInfo.getCompanyAbstractInfo() != null&&!TextUtils.isEmpty(carrierMemberInfo.getCompanyAbstractInfo().getCompanyName())){
                    vAddOrderConsignor.setExtContent(carrierMemberInfo.getCompanyAbstractInfo().getCompanyName().length()>0 ? carrierMemberInfo.getCompanyAbstractInfo().getCompanyName():"");
                }

                if (carrierMemberInfo.getLinkmanInfo() != null){
                    if (!TextUtils.isEmpty(carrierMemberInfo.getLinkmanInfo().getName())){
                        vAddorderCarrierContacts.setEditContent(carrierMemberInfo.getLinkmanInfo().getName().length()>0 ? carrierMemberInfo.getLinkmanInfo().getName():"");
                    }

                    if (!TextUtils.isEmpty(carrierMemberInfo.getLinkmanInfo().getMobile())){
                        vAddorderCarrierPhone.setEditContent(carrierMemberInfo.getLinkmanInfo().getMobile().length()>0?carrierMemberInfo.getLinkmanInfo().getMobile():"");
                    }
                }
                break;
            case REQUEST_CODE_FREQUENTCONSIGNER:
                // The trustor member is kept for submit; only its company name is shown.
                trustorMemberInfo = (MemberInfo)data.getSerializableExtra("frequentAress");
                if (trustorMemberInfo.getCompanyAbstractInfo() != null&&!TextUtils.isEmpty(trustorMemberInfo.getCompanyAbstractInfo().getCompanyName())){
                    vAddOrderTrustor.setExtContent(trustorMemberInfo.getCompanyAbstractInfo().getCompanyName().length()>0 ? trustorMemberInfo.getCompanyAbstractInfo().getCompanyName():"");
                }
                break;
            case REQUEST_CODE_FREQUENTADDREFH:
                addressMemberInfo = (MemberInfo)data.getSerializableExtra("frequentAress");
                if (addressMemberInfo == null){
                    return;
                }
                if (addressMemberInfo.getCompanyAbstractInfo() != null){
                    vConsignerCompany.setEditContent(addressMemberInfo.getCompanyAbstractInfo().getCompanyName());
                    consignorIdcardNo.setEditContent(StringUtils.getString(addressMemberInfo.getCompanyAbstractInfo().getUnifiedSocialCreditIdentifier(),""));
                }
                if (addressMemberInfo.getLinkmanInfo() != null){
                    vConsignorName.setEditContent(addressMemberInfo.getLinkmanInfo().getName());
                    vConsignorMobile.setEditContent(addressMemberInfo.getLinkmanInfo().getMobile());
                    if (addressMemberInfo.getLinkmanInfo().getAddressInfo()!=null){
                        AddressInfo consignerAddressInfo = addressMemberInfo.getLinkmanInfo().getAddressInfo();
                        vConsignorCity.setContents(!TextUtils.isEmpty(consignerAddressInfo.getCityShortName())?DisplayUtils.getCityShortName(consignerAddressInfo.getCityShortName()):null);
                        vConsignorCity.setTag(!TextUtils.isEmpty(consignerAddressInfo.getCityCode())?consignerAddressInfo.getCityCode():null);
                        vConsignorStreet.setContents(!TextUtils.isEmpty(consignerAddressInfo.getAddress())? consignerAddressInfo.getAddress():null);
                    }

                }
                break;
            case REQUEST_CODE_ORDER_TYPE:
                hmResult = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                orderType.setTag(hmResult.get("dict_id"));
                orderType.setExtContent((String) hmResult.get("dict_name"));
                // setOrderStyle resets both parties and hides the ID rows for 承运订单, but the lines
                // after it show the ID rows again for either type.
                setOrderStyle();
                if(orderType.getExtContentText().equals("委托订单")){
                    consigneeIdcardNo.setVisibility(View.VISIBLE);
                    consignorIdcardNo.setVisibility(View.VISIBLE);
                }else {
                    consigneeIdcardNo.setVisibility(View.VISIBLE);
                    consignorIdcardNo.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_CODE_YWY:
                // Replaces the salesman sent as salesmanUserID and also stores the whole user
                // under salesmanUser.
                ywyInfo = (UserInfo)data.getSerializableExtra("userinfo");
                ywy.setExtContent(ywyInfo.getUserName());
                _orderNiuDataParse.setData("salesmanUser",ywyInfo);
                break;
            case REQUEST_CODE_EXANPAND_FIELD://选择拓展字段
                HashMap<String, Object> info = (HashMap<String, Object>)data.getSerializableExtra("DICT_CHECKED_ITEM");
                // The chosen option's dict_id is the row index set in creatLayout, so it finds the
                // right row. The enum ID (dict_code) goes in the tag and the value text is shown.
                NiuItem niuItem = (NiuItem) expandLl.getChildAt(Integer.parseInt(String.valueOf(info.get("dict_id")))).findViewById(R.id.textClickItem);
                niuItem.setExtContent(String.valueOf(info.get("dict_name")));
                niuItem.setTag(String.valueOf(info.get("dict_code")));
                break;
            case REQUEST_CODE_EXANPAND_FIELD_MULTISELECT: //拓展字段多选
                ArrayList<HashMap<String, String>> arrChooseExanpand = (ArrayList<HashMap<String, String>>)data.getSerializableExtra("DICT_CHECKED_ITEM");
                StringBuffer sbBuilderExanpand = new StringBuffer();
                for (int i = 0; i < arrChooseExanpand.size(); i++) {
                    HashMap<String, String> hashMap = arrChooseExanpand.get(i);
                    String optionName = hashMap.get("dict_name");
                    sbBuilderExanpand.append(optionName);
                    sbBuilderExanpand.append("、");
                }
                if (!TextUtils.isEmpty(sbBuilderExanpand.toString())) {
                    String joinedNames = sbBuilderExanpand.substring(0, sbBuilderExanpand.lastIndexOf("、")).toString();
                    // All options of a row share the same dict_id, so the first choice identifies
                    // the row. Only the joined names are kept; addExpansionFieldColumn splits them
                    // again on 、.
                    NiuItem niuItem2 = (NiuItem) expandLl.getChildAt(Integer.parseInt(String.valueOf(arrChooseExanpand.get(0).get("dict_id")))).findViewById(R.id.textClickItem);
                    niuItem2.setExtContent(joinedNames);
                }
                break;
            case REQUEST_CODE_IDFONT://上传照片回调
                // The takePhotoCount extra is read as the row index. A 200 by 200 bitmap is shown
                // and the image path is stored in the tag, which doCommit and
                // addExpansionFieldColumn check.
                NiuImageItem niuImageItem = (NiuImageItem)expandLl.getChildAt(data.getIntExtra("takePhotoCount",0)).findViewById(R.id.imgItem);
                niuImageItem.setImage(BitmapUtils.getBitmapBySize(data.getStringExtra("IMAGE_PATH"), 200, 200));
                ((NiuImageItem)expandLl.getChildAt(data.getIntExtra("takePhotoCount",0)).findViewById(R.id.imgItem)).setTag(data.getStringExtra("IMAGE_PATH"));
                break;

            case REQUEST_CODE_CARGOTYPE:

                HashMap<String, Object> cargoType = (HashMap<String, Object>)data.getSerializableExtra("DICT_CHECKED_ITEM");
                // INDEX is the child index that the cargo row sent when it opened the picker.
                int cargoTypeIndex = data.getIntExtra("INDEX",-1);
                NiuItem niuCargoType = (NiuItem) cargeInfoView.getChildAt(cargoTypeIndex).findViewById(R.id.cargoType);
                niuCargoType.setTag(cargoType.get("dict_id"));
                niuCargoType.setExtContent((String) cargoType.get("dict_name"));
                break;

            default:
                break;
        }



    }

    /**
     * Lays out the party rows for the order type. 承运订单 puts the user's company name in the carrier
     * row, makes the trustor row pickable, shows the salesman, and hides the carrier contacts and
     * ID rows. Any other type puts the name in the trustor row, makes the carrier row pickable,
     * hides the salesman, and shows the carrier contacts and ID rows. Both branches clear the
     * picked members, so a member chosen under the old type is never sent in the new role.
     */
    private void setOrderStyle() {
        if (orderType.getExtContentText().equals("承运订单")){
            vAddorderCarrierContacts.setVisibility(View.GONE);
            vAddorderCarrierPhone.setVisibility(View.GONE);
            vAddOrderConsignor.setExtContent(trustorCompanyName);
            vAddOrderTrustor.setExtContent("");
            vAddOrderConsignor.setClickable(false);
            vAddOrderConsignor.hideOperationIcon();
            vAddOrderTrustor.showOperationIcon();
            vAddOrderTrustor.setClickable(true);
            ywy.setVisibility(View.VISIBLE);
            trustorMemberInfo = null;
            carrierMemberInfo = null;
            consigneeIdcardNo.setVisibility(View.GONE);
            consignorIdcardNo.setVisibility(View.GONE);
        }else {
            ywy.setVisibility(View.GONE);
            vAddorderCarrierContacts.setVisibility(View.VISIBLE);
            vAddorderCarrierPhone.setVisibility(View.VISIBLE);
            vAddOrderTrustor.setExtContent(trustorCompanyName);
            vAddOrderConsignor.setExtContent("");
            vAddOrderTrustor.setClickable(false);
            vAddOrderTrustor.hideOperationIcon();
            vAddOrderConsignor.showOperationIcon();
            vAddOrderConsignor.setClickable(true);
            consigneeIdcardNo.setVisibility(View.VISIBLE);
            consignorIdcardNo.setVisibility(View.VISIBLE);
            trustorMemberInfo = null;
            carrierMemberInfo = null;
        }

    }

    /**
     * Hides every visible keyboard among the three tracked builders, while onBackPressed hides
     * only the first one it finds.
     */
    @Override
    protected void hideniuKeyboard() {
        if (builder!=null&&builder.isCustomKeyboardVisible()){
            builder.hideCustomKeyboard();
        }

        if (weightOrVolumeBuilder!=null&&weightOrVolumeBuilder.isCustomKeyboardVisible()){
            weightOrVolumeBuilder.hideCustomKeyboard();
        }

        if (volumeBuilder!=null&&volumeBuilder.isCustomKeyboardVisible()){
            volumeBuilder.hideCustomKeyboard();
        }

    }

    /*
    *  获取发票，价格的标识
    * @return
    * */
    public String getPriceDesc() {
        // Returns the tax-included note in full-width brackets only for invoice type "1031010".
        // Any other type, or no invoice info, returns null, so callers must handle null.
        String strPriceInfos = null;
        InvoiceInfo invoiceInfo = _goodsInfo.getInvoiceInfo();
        if (null != invoiceInfo) {
            switch (invoiceInfo.getInvoiceType()) {
                case "1031010":
                    strPriceInfos = "（" + getResources().getString(R.string.desc_price_includes_tax) + "）";
                    break;
                case "1031000":
                    break;
                default:
                    break;
            }
        }
        return strPriceInfos;
    }

    /**
     * Back first closes one visible custom keyboard, checking quantity, then weight, then volume.
     * Only when none is visible does it finish the screen, without the slide-down animation of the
     * toolbar back button.
     */
    @Override
    public void onBackPressed() {
        if (builder!=null&&builder.isCustomKeyboardVisible()){
            builder.hideCustomKeyboard();
        }else if (weightOrVolumeBuilder!=null&&weightOrVolumeBuilder.isCustomKeyboardVisible()){
            weightOrVolumeBuilder.hideCustomKeyboard();
        }else if (volumeBuilder!=null&&volumeBuilder.isCustomKeyboardVisible()){
            volumeBuilder.hideCustomKeyboard();
        }else {
            finish();
        }
    }

    /**
     * On a finger-down anywhere, the first visible keyboard is hidden before normal dispatch, so
     * touching outside an input closes it. Other actions go to the window and then to
     * onTouchEvent, the same path Activity.dispatchTouchEvent takes for them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret ;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (builder!=null&&builder.isCustomKeyboardVisible()){
                builder.hideCustomKeyboard();
            }else if (weightOrVolumeBuilder!=null&&weightOrVolumeBuilder.isCustomKeyboardVisible()){
                weightOrVolumeBuilder.hideCustomKeyboard();
            }else if (volumeBuilder!=null&&volumeBuilder.isCustomKeyboardVisible()){
                volumeBuilder.hideCustomKeyboard();
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = onTouchEvent(ev);
            }
        }
        return ret;
    }
    /**
     * Handles a reply carrying extra-field definitions. A missing body, a negative code or a JSON
     * null content is ignored. A non-empty arrExpansionFieldInfo is parsed into resultListData and
     * drawn by creatLayout. The nService argument is not read.
     */
    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject jsonBody = null;
        if (null != resultData) {
            jsonBody = (JsonObject) resultData.get("body");
        }
        if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {

        } else {
            JsonObject array = null;
            if (!(jsonBody.get("content")instanceof  JsonNull)){
                array =(JsonObject) jsonBody.get("content");
            }

            if (array != null){
                JsonArray jsonArray =(JsonArray) array.get("arrExpansionFieldInfo");
                // resultListData is set even when the list is empty; then expandLl stays empty and
                // the extra-field checks are skipped.
                resultListData =Utils.getListFromJson(jsonArray,new TypeToken<ArrayList<ExpansionFieldInfo>>() {}.getType());
                if (resultListData!=null&&resultListData.size()>0){
                    creatLayout(resultListData);
                }
            }

        }
    }

    //区分拓展字段
    private void creatLayout(ArrayList<ExpansionFieldInfo> list) {
        // Builds one row per definition, in list order, and tags each row with its definition. The
        // field type chooses the widget: text, integer or decimal input in textItem; date, time,
        // single or multi choice in textClickItem; a certificate in imgItem. A non-zero
        // getIsEmpty() marks the row required. An unlisted type keeps the default row layout.
        for (int i=0;i<list.size();i++){
            View view = inflater.inflate(R.layout.item_img_item, null);
            final NiuItem niuItem = (NiuItem) view.findViewById(R.id.textItem);
            final NiuItem niuItemClick = (NiuItem) view.findViewById(R.id.textClickItem);

            niuItem.setMust(list.get(i).getIsEmpty() !=0);
            niuItemClick.setMust(list.get(i).getIsEmpty() !=0);
            view.setTag(list.get(i));

            switch (Integer.parseInt(list.get(i).getFieldType()+"")){
                case 2521000://文本

                    niuItem.setHintText(list.get(i).getFieldName());
                    niuItem.setEditEnabled(true);
                    break;
                case 2521001://数字

                    niuItem.setHintText(list.get(i).getFieldName());
                    niuItem.setEditEnabled(true);
                    niuItem.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 2521002://小数

                    niuItem.setHintText(list.get(i).getFieldName());
                    niuItem.setEditEnabled(true);
                    niuItem.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case 2521003://日期

                    niuItem.setVisibility(View.GONE);
                    niuItemClick.setVisibility(View.VISIBLE);
                    niuItemClick.setDesc(list.get(i).getFieldName());
                    niuItemClick.setEditEnabled(false);
                    niuItemClick.setOperationIcon(R.drawable.btn_detail_default);
                    // The date row starts empty each time and keeps the yyyy-MM-dd text; the time
                    // row below uses yyyy-MM-dd HH:mm.
                    niuItemClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SelectDateTimePopWin selectDateTimePopWin = new SelectDateTimePopWin(CreateNewOrderActivity.this, "", findViewById(R.id.container), "yyyy-MM-dd") {
                                @Override
                                public void returnDate(String date) {
                                    niuItemClick.setExtContent(date);
                                }
                            };
                        }
                    });
                    break;
                case 2521004:           //时间

                    niuItem.setVisibility(View.GONE);
                    niuItemClick.setVisibility(View.VISIBLE);
                    niuItemClick.setDesc(list.get(i).getFieldName());
                    niuItemClick.setEditEnabled(false);
                    niuItemClick.setOperationIcon(R.drawable.btn_detail_default);
                    niuItemClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SelectDateTimePopWin selectDateTimePopWin = new SelectDateTimePopWin(CreateNewOrderActivity.this, "", findViewById(R.id.container), "yyyy-MM-dd HH:mm") {
                                @Override
                                public void returnDate(String date) {
                                    niuItemClick.setExtContent(date);
                                }
                            };
                        }
                    });
                    break;
                case 2521005:  //枚举单值
                    final ArrayList<HashMap<String, Object>> enumOptions = new ArrayList<HashMap<String, Object>>();

                    niuItem.setVisibility(View.GONE);
                    niuItemClick.setVisibility(View.VISIBLE);
                    niuItemClick.setEditEnabled(false);
                    niuItemClick.setDesc(list.get(i).getFieldName());
                    niuItemClick.setOperationIcon(R.drawable.btn_detail_default);

                    // Each option carries the row index i as dict_id and the enum ID as dict_code.
                    // With no options, tapping the row does nothing.
                    if (list.get(i).getArrFieldEnumInfo() != null && list.size() > 0) {
                        for (int j = 0; j < list.get(i).getArrFieldEnumInfo().size(); j++) {
                            HashMap<String, Object> hmResult = new HashMap<String, Object>();
                            hmResult.put("dict_id", i);
                            hmResult.put("dict_code", list.get(i).getArrFieldEnumInfo().get(j).getFieldEnumID());
                            hmResult.put("dict_name", list.get(i).getArrFieldEnumInfo().get(j).getFieldEnumValue());
                            // Each row opens the picker with its own options only.
                            enumOptions.add(hmResult);
                        }
                    }
                    niuItemClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (enumOptions.size() > 0) {
                                ((NiuApplication)getApplication()).getDictSelectedItemByData(CreateNewOrderActivity.this, true, "exanpand_field", enumOptions, null, REQUEST_CODE_EXANPAND_FIELD);
                            }
                        }
                    });

                    break;
                case 2521006:   //证件

                    //判断是否必填

                    niuItem.setVisibility(View.GONE);
                    // The certificate row shows its field name and required mark on imgItem. The
                    // photo menu's result comes back under REQUEST_CODE_IDFONT.
                    NiuItem niuValueImageItemFront = (NiuItem) view.findViewById(R.id.imgItem);
                    niuValueImageItemFront.setDesc(list.get(i).getFieldName());
                    niuValueImageItemFront.setMust(list.get(i).getIsEmpty() !=0);
                    view.findViewById(R.id.imgItem).setVisibility(View.VISIBLE);
                    // Each certificate row has its own imager carrying that row's index.
                    final NiuImager rowImager = new NiuImager(CreateNewOrderActivity.this, REQUEST_CODE_IDFONT,i);
                    view.findViewById(R.id.imgItem).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rowImager.popImagerMenu();
                        }
                    });
                    break;
                case 2521007://多值
                    final ArrayList<HashMap<String, Object>> multiOptions = new ArrayList<HashMap<String, Object>>();

                    niuItem.setVisibility(View.GONE);
                    niuItemClick.setVisibility(View.VISIBLE);
                    niuItemClick.setEditEnabled(false);
                    niuItemClick.setDesc(list.get(i).getFieldName());
                    niuItemClick.setOperationIcon(R.drawable.btn_detail_default);

                    // Same option shape as the single choice, but the picker opens in multi-choice
                    // mode and returns under REQUEST_CODE_EXANPAND_FIELD_MULTISELECT.
                    if (list.get(i).getArrFieldEnumInfo() != null && list.size() > 0) {
                        for (int j = 0; j < list.get(i).getArrFieldEnumInfo().size(); j++) {
                            HashMap<String, Object> hmResult = new HashMap<String, Object>();
                            hmResult.put("dict_id", i);
                            hmResult.put("dict_code", list.get(i).getArrFieldEnumInfo().get(j).getFieldEnumID());
                            hmResult.put("dict_name", list.get(i).getArrFieldEnumInfo().get(j).getFieldEnumValue());
                            // As for single values, each row opens the picker with its own options
                            // only.
                            multiOptions.add(hmResult);
                        }
                    }
                    niuItemClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (multiOptions.size() > 0) {
                                ((NiuApplication)getApplication()).getDictSelectedItemByData(CreateNewOrderActivity.this, false, "exanpand_field", multiOptions, null, REQUEST_CODE_EXANPAND_FIELD_MULTISELECT);
                            }
                        }
                    });
                    break;
            }
            expandLl.addView(view);
        }
    }
    /**
     * Turns each extra-field row into ExpansionFieldColumn entries carrying the field's ID and
     * name, and stores them as arrExpansionFieldColumn. The list is empty when there are no
     * fields. Text and number rows send the typed text. Date, time and single-choice rows send the
     * shown text, so a single choice sends its label rather than the enum code held in the tag.
     */
    private void addExpansionFieldColumn() {

        ExpansionFieldInfo info;
        NiuItem item;
        NiuItem itemClick;
        NiuItem imgItem;
        String columnValue;
        ArrayList<ExpansionFieldColumn> expansionFieldInfosList = new ArrayList<>();
        if (resultListData!=null&&resultListData.size()>0) {
            for (int i=0;i<resultListData.size();i++){
                info=  (ExpansionFieldInfo)expandLl.getChildAt(i).getTag();
                item = (NiuItem) expandLl.getChildAt(i).findViewById(R.id.textItem);
                itemClick =(NiuItem) expandLl.getChildAt(i).findViewById(R.id.textClickItem);
                imgItem = (NiuItem)expandLl.getChildAt(i).findViewById(R.id.imgItem);
                ExpansionFieldColumn expansionFieldColumn = new ExpansionFieldColumn();
                expansionFieldColumn.setColumnID(info.getExpansionFieldID());
                expansionFieldColumn.setColumnName(info.getFieldName());
                ExpansionFieldColumn expansionFieldColumn2;
                switch (Integer.parseInt(info.getFieldType()+"")){
                    case 2521000:
                    case 2521001:
                    case 2521002:
                        expansionFieldColumn.setColumnValue(item.getEditContent());
                        expansionFieldInfosList.add(expansionFieldColumn);
                        break;
                    case 2521003:
                    case 2521004:
                    case 2521005:
                        expansionFieldColumn.setColumnValue(itemClick.getExtContentText());
                        expansionFieldInfosList.add(expansionFieldColumn);
                        break;
                    // A certificate with a photo is sent as an attachment keyed by the field ID
                    // and still adds a column with no value set. Without a photo, the column value
                    // is the image view's tag converted to text.
                    case 2521006:
                        if (imgItem.getTag() != null) {
                            _orderNiuDataParse.addAttachmentFile(new NiuFileInfo(info.getExpansionFieldID(), (String) imgItem.getTag(), 8));
                        } else {
                            expansionFieldColumn.setColumnValue(""+((NiuImageItem)expandLl.getChildAt(i).findViewById(R.id.imgItem)).getImageView().getTag());
                        }
                        expansionFieldInfosList.add(expansionFieldColumn);
                        break;
                    case 2521007:
                        // Multi-choice rows send one column per selected name: "A、B" gives two
                        // columns with the same ID and name. A single name gives one column, and
                        // an empty selection gives one column with empty text.
                        columnValue = itemClick.getExtContentText();
                        if(columnValue.contains("、")){
                            List<String> strs = Arrays.asList(columnValue.split("、"));
                            for(int j = 0;j<strs.size();j++){
                                expansionFieldColumn2 = new ExpansionFieldColumn();
                                expansionFieldColumn2.setColumnID(info.getExpansionFieldID());
                                expansionFieldColumn2.setColumnName(info.getFieldName());
                                expansionFieldColumn2.setColumnValue(strs.get(j));
                                expansionFieldInfosList.add(expansionFieldColumn2);
                            }
                        } else{
                            expansionFieldColumn2 = new ExpansionFieldColumn();
                            expansionFieldColumn2.setColumnID(info.getExpansionFieldID());
                            expansionFieldColumn2.setColumnName(info.getFieldName());
                            expansionFieldColumn2.setColumnValue(columnValue);
                            expansionFieldInfosList.add(expansionFieldColumn2);
                        }
                        break;
                }
            }
        }
        _orderNiuDataParse.setData("arrExpansionFieldColumn",expansionFieldInfosList);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
