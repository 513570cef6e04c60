/*
 * Shows a form for creating or editing a goods listing, with consignor and consignee cities,
 * dates, cargo rows, pricing, vehicle needs, publish scope and company-defined extra fields, and
 * submits it as service 201. onCreate seeds `_niuDataParser` from a passed GoodsInfo or from user
 * defaults, and initView fills the views from it. Pickers return through onActivityResult, which
 * writes each choice into the parser and onto view labels or tags. Replies from NiuAsyncHttp reach
 * setResultJsonData, which builds the extra-field rows (service 4080) or closes the screen after a
 * save. On submit, prepareSubmitData and addExpansionFieldColumn read the cargoInfoView and
 * expandLl children back by index.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.ListViewNeedsEditAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.AddressInfo;
import com.pelvomex.xiaoniuandroid.model.AmountInfo;
import com.pelvomex.xiaoniuandroid.model.CarAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.CompanySettingInfo;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.ExpansionFieldColumn;
import com.pelvomex.xiaoniuandroid.model.ExpansionFieldInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;
import com.pelvomex.xiaoniuandroid.model.PaymentModeInfo;
import com.pelvomex.xiaoniuandroid.model.PriceModeInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleNeedsInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.KeyboardBuilder;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.SelectTypePopWin;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.MiniListView;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.NiuItemBoolean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Serves as its own click listener for the fixed form rows, and uses anonymous listeners for the
 * rows it inflates at run time.
 */
public class GoodsAddActivity extends NiuBaseActivity implements
		OnClickListener {
	/**
	 * Request codes for pickers and sub-activities. onActivityResult switches on them, so each
	 * must differ from the others, including the static codes 21 to 23 further down.
	 */
	final int REQUEST_CODE_CITY_FAHUOREN = 0;
	final int REQUEST_CODE_CITY_SHOUHUOREN = 1;
	final int REQUEST_CODE_PAYMENTMODE = 3;
	final int REQUEST_CODE_INVOICE = 4;
	final int REQUEST_CODE_VALUATIONMODE = 5;
	final int REQUEST_CODE_CARGOTYPE = 10;
	final int REQUEST_CODE_APPOINT_TO = 6;
	final int REQUEST_CODE_PRICETYPE = 7;
	final int REQUEST_CODE_PLATFORMCOMPANYINFO = 8;
	final int REQUEST_CODE_DING_PRICE = 9;
	/**
	 * Holds the form's request fields by key and is the payload sent with service 201. Both
	 * branches of onCreate create it before initView reads it.
	 */
	private NiuDataParser _niuDataParser = null;
	/**
	 * Set only when a GoodsInfo arrives in the intent. initView then fills dates, addresses,
	 * prices and appointed companies from the parser.
	 */
	private boolean _bIsUpdate = false;

	LinearLayout cargeInfoView;
	/**
	 * Taken from the parser's "arrCargoInfo" entry at the end of onCreate. Row add and delete
	 * change it at the same index as cargeInfoView, so the list and the rows stay in step.
	 */
	ArrayList<CargoInfo> arrCargoInfo;
	private NiuItem vConsignorCity = null, vDeliveryDate = null,
			vArrivalDate = null, vConsigneeCity = null;
	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	private NiuItem vValuationMode = null, vCargoName = null,
			vWeightOrVolume = null, volume = null, vQuantity = null,
			vPaymentMode = null, maxPrice = null, vPriceMode = null,
			vPriceType = null, vGoodsValue = null, vConsignorPrice = null,
			vUnitPrice = null;
	private NiuItemBoolean vPublicGoods = null;
	private NiuItem ConsignorCityAddress = null, ConsigneeAddress = null,
			vAppointTo = null, endTime = null;
	private NiuItem vInvoiceRequest;
	private EditText vDesc = null;

	private NiuItem niAddVehicleNeeds = null;
	private MiniListView mlvVehicleNeedEdit = null;

	/**
	 * Custom keyboards for quantity, weight and volume. Each cargo row creates new ones, so after
	 * several rows these fields refer to the last row built.
	 */
	private KeyboardBuilder builder, weightOrVolumeBuilder, volumeBuilder;

	/**
	 * onStart clears this on the first start; nothing else in this class reads it.
	 */
	private boolean isFirstIn = true;

	/**
	 * The listing passed in for editing. creatLayout also reads it to restore extra-field values
	 * once the 4080 reply arrives.
	 */
	private GoodsInfo goodsInfo = null;

	/**
	 * Passed along as intent extras by the dialog in alertMessage.
	 */
	private GoodsInfo _goodsInfo = null;
	private QuotationInfo3 _quotationInfo = null;

	private ArrayList<CompanyInfo> arrCompanyInfo = null;

	/**
	 * Backs _editAdapter. Entries are edited in place by setClickItemPosition and filtered in
	 * prepareSubmitData before sending.
	 */
	private ArrayList<VehicleNeedsInfo> _toVehicleNeedEditList = new ArrayList<VehicleNeedsInfo>();
	private ListViewNeedsEditAdapter _editAdapter = null;

	/**
	 * Count of distinct companies from the last appoint-to pick. companyName beside it keeps the
	 * first picked company's name.
	 */
	private int arrCompanys;

	/**
	 * Set true when the service 215 reply carries forceToOpt 2.
	 */
	private boolean allowPublishPublicGoods = false;

	/**
	 * Raw entries from Utils.getPayModeList. getHashInsuranceInvoiceTypeList turns them into the
	 * dict maps in hashPayModeList, which the price-mode picker shows.
	 */
	private List<DeskItem> payModeList;
	ArrayList<HashMap> hashPayModeList = new ArrayList<HashMap>();
	private String companyName;

	// 扩展
	private static final int REQUEST_CODE_IDFONT = 22;
	/**
	 * Codes for the extra-field pickers and the photo capture. Their results carry the expandLl
	 * row index, so onActivityResult can find the row.
	 */
	private static final int REQUEST_CODE_EXANPAND_FIELD = 21;
	private static final int REQUEST_CODE_EXANPAND_FIELD_MULTISELECT = 23;
	/**
	 * One child per extra field, in the order of resultListData. Each child's tag is its
	 * ExpansionFieldInfo, which doCommit and addExpansionFieldColumn read back by index.
	 */
	private LinearLayout expandLl;
	LayoutInflater inflater;
	/**
	 * Extra-field definitions from the service 4080 reply. They stay null until that reply
	 * arrives, and the extra-field checks skip while they are null.
	 */
	ArrayList<ExpansionFieldInfo> resultListData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Binds the title and both save and cancel buttons before any data is loaded.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_add);
		((TextView) findViewById(R.id.activity_title))
				.setText(getTitle());
		findViewById(R.id.btn_cancel_activity).setOnClickListener(this);
		findViewById(R.id.btn_save_activity).setOnClickListener(this);
		expandLl = (LinearLayout) this.findViewById(R.id.expandLl);
		
		// payModeList must be loaded before the next call, which iterates it to build
		// hashPayModeList.
		payModeList = Utils.getPayModeList();
		getHashInsuranceInvoiceTypeList();

		// Must be set before addGoodsItem in initView and before the 4080 reply calls creatLayout,
		// because both inflate rows with it.
		inflater = LayoutInflater.from(this);

		// A null extra means a new listing; otherwise the screen edits this one.
		goodsInfo = (GoodsInfo) (getIntent().getSerializableExtra("goodsInfo"));

		// Sent before the form is built; the reply arrives later in setResultJsonData. creatLayout
		// uses goodsInfo, which is already assigned by this point.
		getExpansionField();

		// Edit mode loads every field from the existing listing into the parser.
		if (goodsInfo != null) {
			_niuDataParser = new NiuDataParser(201);
			_bIsUpdate = true;

			_niuDataParser.initData(goodsInfo);
		} else {
			_niuDataParser = new NiuDataParser(201);

			// New mode copies the signed-in user's name and mobile into the consignor, with empty
			// values stored as null. It also copies the user's address info.
			UserInfo userInfo = NiuApplication.getInstance().getUserInfo();

			LinkmanInfo consignorInfo = new LinkmanInfo();
			if (userInfo != null) {
				consignorInfo
						.setName(TextUtils.isEmpty(userInfo.getUserName()) ? null
								: userInfo.getUserName());
				consignorInfo
						.setMobile(TextUtils.isEmpty(userInfo.getMobile()) ? null
								: userInfo.getMobile());

				consignorInfo
						.setAddressInfo(userInfo.getAddressInfo() != null ? userInfo
								.getAddressInfo() : new AddressInfo());
				// Address text and ID are cleared so that only the city part of the user's address
				// carries over to a new listing.
				consignorInfo.getAddressInfo().setAddress(null);
				consignorInfo.getAddressInfo().setAddressID(null);
			} else {
				// Without a user the consignor still gets an AddressInfo, because initView and
				// onActivityResult call getAddressInfo() on it without a null check.
				consignorInfo.setAddressInfo(new AddressInfo());
			}

			LinkmanInfo consigneeInfo = new LinkmanInfo();
			// Same reason: the consignee's AddressInfo must exist before initView reads its city
			// short name.
			consigneeInfo.setAddressInfo(new AddressInfo());

			_niuDataParser.setData("consignorInfo", consignorInfo);
			_niuDataParser.setData("consigneeInfo", consigneeInfo);
			// A new listing starts with one cargo holding one empty AmountInfo, so addGoodsItem
			// draws one row, and that row has no delete button.
			ArrayList<CargoInfo> arrCargoInfo = new ArrayList<CargoInfo>();
			ArrayList<AmountInfo> arrAmountInfo = new ArrayList<AmountInfo>();

			AmountInfo amountInfo = new AmountInfo();

			arrAmountInfo.add(amountInfo);

			CargoInfo cargoInfo = new CargoInfo();
			cargoInfo.setArrAmountInfo(arrAmountInfo);
			arrCargoInfo.add(cargoInfo);
			_niuDataParser.setData("arrCargoInfo", arrCargoInfo);
			// New-listing defaults: heavy valuation, bidding by logistics providers, and not
			// public. The labels are set here because initView fills the price labels only in edit
			// mode.
			_niuDataParser.setData("valuationMode",
					CargoInfo.VALUATION_MODE_HEAVY);
			_niuDataParser.setData("priceMode",
					PriceModeInfo.logistics_provider_price);
			_niuDataParser.setData("publicGoods", false);
			((NiuItem) findViewById(R.id.PriceMode))
					.setExtContent("物流商竞价");
			((NiuItem) findViewById(R.id.PriceType))
					.setExtContent("按整单");
			// "1181000" is the price-type code that the code elsewhere labels 按整单. The other code
			// it handles, "1181010", is labelled 按单价.
			_niuDataParser.setData("priceType", "1181000");
		}
		// The local list above shadows the field, so this line is what sets the arrCargoInfo field
		// in both modes.
		arrCargoInfo = (ArrayList<CargoInfo>) _niuDataParser.getDataByKey("arrCargoInfo");
		initView();
	}

	// 获取扩展字段
	private void getExpansionField() {
		// Asks service 4080 for the company's extra fields on this document type. A separate local
		// parser shadows the field, so the form's data is not touched.
		NiuDataParser _niuDataParser = new NiuDataParser(4080);
		_niuDataParser.setData("documentType", "1133090");
		_niuDataParser.setData("companyID", NiuApplication.getInstance().getCurrentUserCompanyID());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(4080, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	/**
	 * Requests service 215 with the user's company ID. It expects both the user and the user's
	 * company info to be non-null.
	 */
	private void getPlatformCompanySettingInfo() {// 获取平台设置
		UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
		NiuDataParser _settingDataParser = new NiuDataParser(215);
		_settingDataParser.setData("companyId", userInfo.getCompanyInfo()
				.getCompanyID());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(215, this);
		niuAsyncHttp.doCommunicate(_settingDataParser.getData());
	}

	/**
	 * Binds the form views and fills them from the parser, fully only in edit mode. It then wires
	 * listeners and applies company settings that can force the appointed company. It needs
	 * NiuApplication to return non-null user and company info with a CompanySettingInfo.
	 */
	@SuppressLint("WrongViewCast")
	private void initView() {
		ConsignorCityAddress = ((NiuItem) findViewById(R.id.ConsignorCityAddress));
		ConsigneeAddress = ((NiuItem) findViewById(R.id.ConsigneeAddress));
		vConsignorCity = ((NiuItem) findViewById(R.id.ConsignorCity));
		vConsigneeCity = ((NiuItem) findViewById(R.id.ConsigneeCity));
		vDeliveryDate = ((NiuItem) findViewById(R.id.DeliveryDate));
		vArrivalDate = ((NiuItem) findViewById(R.id.arrivalDate));
		endTime = ((NiuItem) findViewById(R.id.endTime));
		maxPrice = (NiuItem) findViewById(R.id.maxPrice);
		// Each link of the settings chain is null-checked. The closing-time row appears only when
		// the company turns on quotation closing time.
		if (NiuApplication.getInstance().getUserInfo().getCompanyInfo() != null
				&& NiuApplication.getInstance().getUserInfo().getCompanyInfo()
						.getCompanySettingInfo() != null
				&& NiuApplication.getInstance().getUserInfo().getCompanyInfo()
						.getCompanySettingInfo().getQuotationClosingTime()) {
			// It stays hidden otherwise, but it is still clickable through the listener set below.
			endTime.setVisibility(View.VISIBLE);
		}

		vValuationMode = ((NiuItem) findViewById(R.id.ValuationMode));
		niAddVehicleNeeds = (NiuItem) this
				.findViewById(R.id.niAddVehicleNeeds);
		mlvVehicleNeedEdit = (MiniListView) this
				.findViewById(R.id.mlvVehicleNeedEdit);
		vPaymentMode = ((NiuItem) findViewById(R.id.PaymentMode));
		vInvoiceRequest = ((NiuItem) findViewById(R.id.InvoiceRequest));
		vGoodsValue = ((NiuItem) findViewById(R.id.goodsValue));
		vPriceMode = ((NiuItem) findViewById(R.id.PriceMode));
		vPriceType = ((NiuItem) findViewById(R.id.PriceType));
		vConsignorPrice = (NiuItem) findViewById(R.id.consignorPrice);
		vUnitPrice = (NiuItem) findViewById(R.id.unitPrice);
		vAppointTo = ((NiuItem) findViewById(R.id.AppointTo));

		vDesc = (EditText) findViewById(R.id.Desc);
		vPublicGoods = (NiuItemBoolean) findViewById(R.id.publicGoods);

		// In new mode most of these reads return null. They are used only inside the edit branch
		// or behind emptiness checks; desc is passed straight to setText.
		LinkmanInfo consignorInfo = (LinkmanInfo) _niuDataParser
				.getDataByKey("consignorInfo");
		LinkmanInfo consigneeInfo = (LinkmanInfo) _niuDataParser
				.getDataByKey("consigneeInfo");

		String deliveryDate = (String) _niuDataParser
				.getDataByKey("deliveryDate");

		String arrivalDate = (String) _niuDataParser
				.getDataByKey("arrivalDate");
		String valuationModeDesc = (String) _niuDataParser
				.getDataByKey("valuationModeDesc");

		ArrayList<CargoInfo> cargoInfoList = (ArrayList<CargoInfo>) _niuDataParser
				.getDataByKey("arrCargoInfo");

		String consignorTotalPrice = (String) _niuDataParser
				.getDataByKey("consignorTotalPrice");
		String paymentMode = (String) _niuDataParser.getDataByKey("paymentMode");

		String invoiceRequest = (String) _niuDataParser
				.getDataByKey("invoiceRequest");

		String goodsValue = (String) _niuDataParser.getDataByKey("goodsValue");
		String priceMode = (String) _niuDataParser.getDataByKey("priceMode");
		String consignorPrice = (String) _niuDataParser
				.getDataByKey("consignorPrice");
		String unitPriceValue = (String) _niuDataParser
				.getDataByKey("unitPrice");
		String strEndTime = (String) _niuDataParser
				.getDataByKey("quotationClosingTime");
		String desc = (String) _niuDataParser.getDataByKey("desc");
		ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo = (ArrayList<VehicleNeedsInfo>) _niuDataParser
				.getDataByKey("arrVehicleNeedsInfo");

		// consignorInfo and its AddressInfo are assumed non-null. onCreate guarantees both for a
		// new listing.
		String cityShortName = consignorInfo.getAddressInfo()
				.getCityShortName();
		vConsignorCity
				.setExtContent(!TextUtils.isEmpty(cityShortName) ? DisplayUtils
						.getCityShortName(cityShortName) : null);
		// The list view is shown and bound to the shared edit list in both modes. Later changes to
		// that list are followed by notifyDataSetChanged.
		mlvVehicleNeedEdit.setVisibility(View.VISIBLE);
		_editAdapter = new ListViewNeedsEditAdapter(this, _toVehicleNeedEditList);
		mlvVehicleNeedEdit.setAdapter(_editAdapter);
		// Edit mode only: dates, vehicle needs, addresses, invoice, goods value, appointed
		// companies and price fields.
		if (_bIsUpdate) {
			// After this block arrAppointCompanyInfo is a list and never null, so the size check
			// further down can call size() without a guard.
			ArrayList<CompanyInfo> arrAppointCompanyInfo = null;
			if (_bIsUpdate) {
				if (goodsInfo.getArrCompanyInfo() != null) {
					arrAppointCompanyInfo = goodsInfo.getArrCompanyInfo();
				} else {
					arrAppointCompanyInfo = new ArrayList<CompanyInfo>();
				}
			}

			// Stored dates are reformatted for display with DateUtils.getStringByDateYYMMDDHHMM;
			// empty dates leave the row blank.
			if (!TextUtils.isEmpty(deliveryDate)) {
				vDeliveryDate.setExtContent(DateUtils
						.getStringByDateYYMMDDHHMM(deliveryDate));
			}

			if (!TextUtils.isEmpty(arrivalDate)) {
				vArrivalDate.setExtContent(DateUtils
						.getStringByDateYYMMDDHHMM(arrivalDate));
			}
			// Shows the stored closing time as it is, with no reformatting.
			endTime.setExtContent(strEndTime);

			// Vehicle needs are copied into the editable list only when the first entry has mode
			// "1071000", the mode that niAddVehicleNeeds creates. Otherwise both the list and the
			// add button are hidden.
			if (arrVehicleNeedsInfo != null && arrVehicleNeedsInfo.size() > 0) {
				// getVehicleMode() of the first entry must be non-null here.
				if (arrVehicleNeedsInfo.get(0).getVehicleMode()
						.equalsIgnoreCase("1071000")) {
					mlvVehicleNeedEdit.setVisibility(View.VISIBLE);
					for (int i = 0; i < arrVehicleNeedsInfo.size(); i++) {
						VehicleNeedsInfo vehicleNeedsInfo = arrVehicleNeedsInfo
								.get(i);
						// Null entries are skipped, so the adapter never receives a null row.
						if (vehicleNeedsInfo != null) {
							_toVehicleNeedEditList.add(vehicleNeedsInfo);
						}
					}

					_editAdapter.notifyDataSetChanged();
				} else {
					mlvVehicleNeedEdit.setVisibility(View.GONE);
					niAddVehicleNeeds.setVisibility(View.GONE);
				}
			}

			// Unlike the consignor city, this has no emptiness check, so consigneeInfo and its
			// AddressInfo must be present in edit mode.
			vConsigneeCity
					.setExtContent(DisplayUtils
							.getCityShortName(consigneeInfo.getAddressInfo()
									.getCityShortName()));

			// Street address text goes into the editable part of each address row; an empty
			// address leaves the row blank.
			if (consignorInfo != null && consignorInfo.getAddressInfo() != null
					&& !TextUtils.isEmpty(consignorInfo.getAddressInfo().getAddress())) {
				ConsignorCityAddress.setEditContent((consignorInfo
						.getAddressInfo().getAddress()));
			}
			if (consigneeInfo != null && consigneeInfo.getAddressInfo() != null
					&& !TextUtils.isEmpty(consigneeInfo.getAddressInfo()
							.getAddress())) {
				ConsigneeAddress.setEditContent((consigneeInfo
						.getAddressInfo().getAddress()));
			}

			// Only the two known invoice codes change the label. Any other code leaves it empty,
			// while the code itself stays in the parser.
			if (!TextUtils.isEmpty(invoiceRequest)) {
				switch (invoiceRequest) {
				case "1031000":
					vInvoiceRequest.setExtContent(getResources().getString(
							R.string.desc_no_invoice));
					break;
				case "1031010":
					vInvoiceRequest.setExtContent(getResources().getString(
							R.string.desc_open_invoice));
					break;

				}
			}

			// getGoodsInsureEnable() is a Boolean that may be null; null counts as off. When on,
			// the goods value is shown with 2 decimals.
			if (NiuApplication
					.getInstance()
					.getCompanyInfo()
					.getCompanySettingInfo()
					.getGoodsInsureEnable() != null
					&& NiuApplication.getInstance().getCompanyInfo()
							.getCompanySettingInfo().getGoodsInsureEnable()) {
				vGoodsValue.setEditContent(DisplayUtils.getDecimalFormatStr(
						goodsValue, 2));
			}

			// Builds a comma-joined ID string. For example, companies with IDs a, b and c give
			// "a,b,c" and the label 指定了3家物流公司可见.
			if (_bIsUpdate && arrAppointCompanyInfo.size() > 0) {
				vAppointTo.setContents("指定了" + arrAppointCompanyInfo.size()
						+ "家物流公司可见");
				// StringBuffer with a separator only before items after the first, so the string
				// has no leading or trailing comma.
				StringBuffer appointToCompanies = new StringBuffer();
				for (int i = 0; i < arrAppointCompanyInfo.size(); i++) {
					if (i > 0) {
						appointToCompanies.append(",");
					}
					appointToCompanies.append(arrAppointCompanyInfo.get(i)
							.getCompanyID());
				}

				_niuDataParser.setData("appointToCompanies",
						appointToCompanies.toString());
			}

			// Edit mode expects priceType to be present, because equalsIgnoreCase is called on it
			// below.
			String strPriceType = (String) _niuDataParser
					.getDataByKey("priceType");

			// priceMode must be non-null. Owner pricing shows either the unit-price field or the
			// total-price field, chosen by price type, and writes the same mode and type back to
			// the parser.
			if (priceMode.equals(PriceModeInfo.owner_price)) {
				_niuDataParser.setData("priceMode",
						PriceModeInfo.owner_price);
				((NiuItem) findViewById(R.id.PriceMode))
						.setExtContent("货主定价");
				// With unit pricing the saved unit price comes from consignorPrice, while the
				// total goes to a separate field.
				if (strPriceType
						.equalsIgnoreCase("1181010")) {
					vPriceType.setExtContent("按单价");
					vUnitPrice.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(consignorPrice)) {
						vUnitPrice.setEditContent(DisplayUtils
								.getDecimalFormatStr(consignorPrice, 2));
					}
					_niuDataParser
							.setData(
									"priceType",
									"1181010");
				} else if (strPriceType
						.equalsIgnoreCase("1181000")) {
					vPriceType.setExtContent("按整单");
					vConsignorPrice.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(consignorTotalPrice)) {
						vConsignorPrice.setEditContent(DisplayUtils
								.getDecimalFormatStr(consignorTotalPrice, 2));
					}
					_niuDataParser
							.setData(
									"priceType",
									"1181000");
				}
			} else {
				// Any mode other than owner pricing is written back as logistics-provider bidding,
				// and both price input fields are hidden.
				_niuDataParser.setData("priceMode",
						PriceModeInfo.logistics_provider_price);
				((NiuItem) findViewById(R.id.PriceMode))
						.setExtContent("物流商竞价");
				if (strPriceType
						.equalsIgnoreCase("1181010")) {
					vPriceType.setExtContent("按单价");
					_niuDataParser
							.setData(
									"priceType",
									"1181010");
				} else if (strPriceType
						.equalsIgnoreCase("1181000")) {
					vPriceType.setExtContent("按整单");
					_niuDataParser
							.setData(
									"priceType",
									"1181000");
				}
				// Bidding lets carriers quote, so neither price field is shown. checkShowOrGone
				// applies the same rule when the mode changes later.
				vUnitPrice.setVisibility(View.GONE);
				vConsignorPrice.setVisibility(View.GONE);
			}
		}

		// Runs in both modes: the goods-value row is visible only when insurance is enabled for
		// the company.
		if (NiuApplication.getInstance().getCompanyInfo()
				.getCompanySettingInfo().getGoodsInsureEnable() != null
				&& NiuApplication.getInstance().getCompanyInfo()
						.getCompanySettingInfo().getGoodsInsureEnable()) {
			vGoodsValue.setVisibility(View.VISIBLE);
		}
		// The valuation code lives in the view tag. creatArrCargInfo calls getTag().toString() on
		// it, so the tag must not be null; new mode sets it to the heavy code.
		vValuationMode.setExtContent(valuationModeDesc);
		vValuationMode
				.setTag(_niuDataParser.getDataByKey("valuationMode"));

		// The payment row is filled only when a code exists. getPaymentModeDesc turns the code
		// into its display text.
		if (!TextUtils.isEmpty(paymentMode)) {
			vPaymentMode.setExtContent(PaymentModeInfo
					.getPaymentModeDesc(paymentMode));
			vPaymentMode.setTag(paymentMode);
		}
		((EditText) findViewById(R.id.Desc)).setText(desc);

		vConsignorCity.setOnClickListener(this);
		vConsigneeCity.setOnClickListener(this);
		vValuationMode.setOnClickListener(this);
		niAddVehicleNeeds.setOnClickListener(this);

		vPublicGoods.setOnClickListener(this);

		findViewById(R.id.endTime).setOnClickListener(this);
		findViewById(R.id.DeliveryDate).setOnClickListener(this);
		findViewById(R.id.arrivalDate).setOnClickListener(this);
		findViewById(R.id.PaymentMode).setOnClickListener(this);
		findViewById(R.id.InvoiceRequest).setOnClickListener(this);
		findViewById(R.id.PriceMode).setOnClickListener(this);
		findViewById(R.id.PriceType).setOnClickListener(this);

		// Assumed non-null; getForceToOpt() is read without a check below.
		CompanySettingInfo companySettingInfo = NiuApplication.getInstance()
				.getCompanyInfo().getCompanySettingInfo();

		// A freight broker with forceToOpt 1 gets the configured operating company as the
		// appointed company.
		if (companySettingInfo.getIsFregihtBroker() != null
				&& companySettingInfo.getIsFregihtBroker()
				&& companySettingInfo.getForceToOpt() == 1) {
			// For company type "2541010" the appoint row is hidden and the ID is filled in without
			// showing it. Other types see the company name and can still open the picker.
			if (NiuApplication
					.getInstance()
					.getCompanyInfo()
					.getCompanyType()
					.equalsIgnoreCase("2541010")) {
				vAppointTo.setVisibility(View.GONE);
				_niuDataParser
						.setData(
								"appointToCompanies",
								NiuApplication
										.getInstance()
										.getCompanyInfo()
										.getCompanySettingInfo()
										.getOptCompanyID());
			} else {
				vAppointTo.setVisibility(View.VISIBLE);
				vAppointTo
						.setContents("指定了"
								+ NiuApplication.getInstance().getCompanyInfo()
										.getCompanySettingInfo()
										.getOptCompanyName() + "物流公司");
				_niuDataParser
						.setData(
								"appointToCompanies",
								NiuApplication
										.getInstance()
										.getCompanyInfo()
										.getCompanySettingInfo()
										.getOptCompanyID());
				vAppointTo.setOnClickListener(this);
			}
		} else {
			// Without forced operation the user picks appointed companies freely through
			// GoodsCompanySelectActivity.
			vAppointTo.setOnClickListener(this);
		}
		findViewById(R.id.btnGo).setOnClickListener(this);
		NiuItem addGoods = (NiuItem) findViewById(R.id.addGoods);
		addGoods.setOnClickListener(this);

		cargeInfoView = (LinearLayout) findViewById(R.id.cargeInfoView);

		// Must run after cargeInfoView is bound, because it adds one child per cargo in list
		// order.
		addGoodsItem(cargoInfoList);

		// Runs after the broker block and overrides it whenever forceToOpt is 1. It hides the
		// public toggle, locks the appoint row, removes its icon and shows only the company name.
		if (companySettingInfo.getForceToOpt() == 1) {
			vPublicGoods.setVisibility(View.GONE);
			vAppointTo.setEnabled(false);
			vAppointTo.setOperationIcon(-1);
			_niuDataParser.setData("appointToCompanies",
					companySettingInfo.getOptCompanyID());
			vAppointTo.setContents(companySettingInfo.getOptCompanyName());
		}

	}

	/**
	 * Inflates one row per cargo in list order, so child index i matches list index i. Each row
	 * gets its own keyboards, a cargo-type picker and a delete button.
	 */
	private void addGoodsItem(ArrayList<CargoInfo> cargoInfoList) {
		for (int i = 0; i < cargoInfoList.size(); i++) {
			CargoInfo cargoInfo = cargoInfoList.get(i);
			// Inflated with a null parent and added at the end of the loop, so the row's layout
			// params are set when it is added to cargeInfoView.
			final View view = inflater.inflate(R.layout.goods_creat_item, null);
			TextView tvIndex = (TextView) view.findViewById(R.id.tvIndex);

			NiuItem modelDesc = (NiuItem) view.findViewById(R.id.modelDesc);
			NiuItem CargoName = (NiuItem) view.findViewById(R.id.CargoName);
			NiuItem WeightOrVolume = (NiuItem) view.findViewById(R.id.WeightOrVolume);
			NiuItem volume = (NiuItem) view.findViewById(R.id.volume);
			NiuItem Quantity = (NiuItem) view.findViewById(R.id.Quantity);
			NiuItem goodsNo = (NiuItem) view.findViewById(R.id.goodsNo);
			NiuItem cargoType = (NiuItem) view.findViewById(R.id.cargoType);
			final ImageView ivDel = (ImageView) view.findViewById(R.id.ivDel);
			// The first row cannot be deleted, so at least one cargo row remains.
			if (i == 0) {
				ivDel.setVisibility(View.GONE);
			}

			tvIndex.setText("货物");

			if (!TextUtils.isEmpty(cargoInfo.getModel())) {
				modelDesc.setEditContent(cargoInfo.getModel());
			}

			if (!TextUtils.isEmpty(cargoInfo.getCargoName())) {
				CargoName.setEditContent(cargoInfo.getCargoName());
			}

			if (!TextUtils.isEmpty(cargoInfo.getCargoCode())) {
				goodsNo.setEditContent(cargoInfo.getCargoCode());
			}

			// Amount index 1 is the slot that creatArrCargInfo writes back with setWeight,
			// setVolume and setQuantity.
			String weightOrVolume = DisplayUtils.getCountDesc(cargoInfo, 1,
					DisplayUtils.CARGOINFO_AMOUNT, false);

			WeightOrVolume.setEditContent(weightOrVolume);
			if (!TextUtils.isEmpty(cargoInfo.getDisplayWeightUnit(1))) {
				WeightOrVolume.setExtContent(cargoInfo.getDisplayWeightUnit(1));
			}

			// Quantity and its unit are each filled only when non-empty, so empty values leave the
			// row's defaults in place.
			String quantity = DisplayUtils.getCountDesc(cargoInfo, 1,
					DisplayUtils.CARGOINFO_QUANTITY, false);

			if (!TextUtils.isEmpty(quantity)) {

				Quantity.setEditContent(quantity);
			}

			if (!TextUtils.isEmpty(cargoInfo.getDisplayQuantityUnit(1))) {

				Quantity.setExtContent(cargoInfo.getDisplayQuantityUnit(1));
			}

			// A volume of 0 is treated as not set, so the field and its unit stay empty.
			if (0 != cargoInfo.getDisplayDoubleVolume(1)) {

				volume.setEditContent(cargoInfo.getDisplayDoubleVolume(1) + "");
				if (!TextUtils.isEmpty(cargoInfo.getDisplayVolumeUnit(1))) {

					volume.setExtContent(cargoInfo.getDisplayVolumeUnit(1));
				}
			}

			// A known cargo type shows its name from the goods-type dictionary and keeps its code
			// in the tag.
			if (!TextUtils.isEmpty(cargoInfo.getCargoType())) {

				cargoType.setExtContent(Utils.returnCodeName(
						Utils.getGoodType(), cargoInfo.getCargoType()));
				cargoType.setTag(cargoInfo.getCargoType());
			} else {
				// With no type, the row defaults to code "4590100" with the label 煤炭及制品, matching
				// new rows from addSingleGoodsView.
				cargoType.setExtContent("煤炭及制品");
				cargoType.setTag("4590100");
			}

			// The builder fields are overwritten for each row, so hideniuKeyboard and
			// onBackPressed can reach only the last row's keyboards.
			weightOrVolumeBuilder = new KeyboardBuilder(GoodsAddActivity.this,
					WeightOrVolume, R.xml.niuheavykeyboard);
			volumeBuilder = new KeyboardBuilder(GoodsAddActivity.this, volume,
					R.xml.niuvolumekeyboard);
			weightOrVolumeBuilder
					.registerEditText(((EditText) WeightOrVolume._edit));
			volumeBuilder.registerEditText(((EditText) volume._edit));

			builder = new KeyboardBuilder(GoodsAddActivity.this, Quantity,
					R.xml.niuquantitykeyboard);

			builder.registerEditText((EditText) Quantity._edit);
			// The row index is computed when clicked, not when created, because deleting an
			// earlier row shifts indexes. The picker sends it back as INDEX.
			cargoType.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					(((NiuApplication) getApplication())).getDictSelectedItem(
							GoodsAddActivity.this, true,
							"cargo_type", null,
							REQUEST_CODE_CARGOTYPE, cargeInfoView.indexOfChild(view));
				}
			});

			// Removes the same index from arrCargoInfo and cargeInfoView so the two stay aligned.
			// For example, deleting the second of three rows removes entry 1 from both.
			ivDel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deleting uses the current position, for the same reason as the cargo-type
					// picker.
					int position = cargeInfoView.indexOfChild(view);
					arrCargoInfo.remove(position);
					cargeInfoView.removeView(view);
				}
			});

			// Added last, so the row's index matches the CargoInfo at the same index in the list.
			cargeInfoView.addView(view);
		}
	}

	/**
	 * Appends an empty CargoInfo and a matching row at the end. Unlike addGoodsItem, it keeps the
	 * delete button visible.
	 */
	private void addSingleGoodsView() {
		// The list entry is added first so that index positions keep matching cargeInfoView
		// children after the row is added below.
		arrCargoInfo.add(new CargoInfo());
		final View view = inflater.inflate(R.layout.goods_creat_item, null);
		TextView tvIndex = (TextView) view.findViewById(R.id.tvIndex);
		
		NiuItem modelDesc = (NiuItem) view.findViewById(R.id.modelDesc);
		NiuItem CargoName = (NiuItem) view.findViewById(R.id.CargoName);
		NiuItem WeightOrVolume = (NiuItem) view
				.findViewById(R.id.WeightOrVolume);
		NiuItem volume = (NiuItem) view.findViewById(R.id.volume);
		NiuItem Quantity = (NiuItem) view.findViewById(R.id.Quantity);
		NiuItem goodsNo = (NiuItem) view.findViewById(R.id.goodsNo);
		NiuItem cargoType = (NiuItem) view.findViewById(R.id.cargoType);
		
		cargoType.setExtContent("煤炭及制品");
		cargoType.setTag("4590100");
		tvIndex.setText("货物");
		final ImageView ivDel = (ImageView) view.findViewById(R.id.ivDel);
		// These keyboards replace the ones the builder fields held, so only the newest row's
		// keyboards are tracked.
		weightOrVolumeBuilder = new KeyboardBuilder(GoodsAddActivity.this,
				WeightOrVolume, R.xml.niuheavykeyboard);
		volumeBuilder = new KeyboardBuilder(GoodsAddActivity.this, volume,
				R.xml.niuvolumekeyboard);
		weightOrVolumeBuilder
				.registerEditText(((EditText) WeightOrVolume._edit));
		volumeBuilder.registerEditText(((EditText) volume._edit));

		builder = new KeyboardBuilder(GoodsAddActivity.this, Quantity,
				R.xml.niuquantitykeyboard);

		builder.registerEditText(((EditText) Quantity._edit));
		cargoType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				(((NiuApplication) getApplication())).getDictSelectedItem(
						GoodsAddActivity.this, true,
						"cargo_type", null,
						REQUEST_CODE_CARGOTYPE, cargeInfoView.indexOfChild(view));
			}
		});

		// Same index-based removal as in addGoodsItem, keeping the list and the views aligned.
		ivDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = cargeInfoView.indexOfChild(view);
				arrCargoInfo.remove(position);
				cargeInfoView.removeView(view);
			}
		});

		// Appended after all existing rows, so its index equals the new list entry's index.
		cargeInfoView.addView(view);

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Only flips the flag on the first start; no other code in this class reads it.
		if (isFirstIn) {
			isFirstIn = false;
		}
	}

	/**
	 * Opens the vehicle-type popup for the entry at position, which must be a valid index into
	 * _toVehicleNeedEditList.
	 */
	public void setClickItemPosition(int position) {
		clickItemPosition = position;

		// The entry is captured so that the popup's result updates this same object in place and
		// not a copy.
		final VehicleNeedsInfo vehicleNeedsInfo = _toVehicleNeedEditList
				.get(clickItemPosition);

		// Anchored to the container view; its returnData runs when the user confirms.
		new SelectTypePopWin(GoodsAddActivity.this,
				findViewById(R.id.container), vehicleNeedsInfo) {
			@Override
			public void returnData(Object data) {
				if (data != null) {
					VehicleNeedsInfo needsInfodata = (VehicleNeedsInfo) data;
					// Copies car and ship details and the mode from the popup's result into the
					// existing entry, then refreshes the list so the row shows the new choice.
					vehicleNeedsInfo.setCarAbstractInfo(needsInfodata
							.getCarAbstractInfo());
					vehicleNeedsInfo.setVehicleMode(needsInfodata
							.getVehicleMode());
					vehicleNeedsInfo.setShipAbstractInfo(needsInfodata
							.getShipAbstractInfo());

					_editAdapter.notifyDataSetChanged();
				}
			}
		};
	}

	/**
	 * Index of the vehicle-need row last opened through setClickItemPosition.
	 */
	private int clickItemPosition = 0;

	/**
	 * Applies each picker result to the parser and to the view it belongs to, chosen by request
	 * code. Unknown codes fall through with no effect.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Closes any open custom keyboard first, even when the result is then ignored.
		hideniuKeyboard();

		// Results with no Intent carry no selection and are ignored.
		if (null == data)
			return;

		switch (requestCode) {
		// 装货地/发货人地
		case REQUEST_CODE_CITY_FAHUOREN: {

			// Replaces the whole AddressInfo with one built from the picked city, so any address
			// text or ID from before is dropped.
			LinkmanInfo consignorLinkman = (LinkmanInfo) _niuDataParser
					.getDataByKey("consignorInfo");

			AddressInfo addressInfo = new AddressInfo();
			addressInfo.setCityCode(data.getStringExtra("CITY_CODE"));
			addressInfo.setCityName(data.getStringExtra("CITES_NAME"));
			// The full city name is stored as the short name too. DisplayUtils.getCityShortName
			// shortens it only for display.
			addressInfo.setCityShortName(data.getStringExtra("CITES_NAME"));
			consignorLinkman.setAddressInfo(addressInfo);
			_niuDataParser.setData("consignorInfo", consignorLinkman);
			vConsignorCity.setExtContent(DisplayUtils.getCityShortName(data
					.getStringExtra("CITES_NAME")));
		}
			break;
		// 收货地/收货人地
		case REQUEST_CODE_CITY_SHOUHUOREN: {

			LinkmanInfo consigneeLinkman = (LinkmanInfo) _niuDataParser
					.getDataByKey("consigneeInfo");

			AddressInfo addressInfo = new AddressInfo();
			addressInfo.setCityCode(data.getStringExtra("CITY_CODE"));
			addressInfo.setCityName(data.getStringExtra("CITES_NAME"));
			addressInfo.setCityShortName(data.getStringExtra("CITES_NAME"));
			consigneeLinkman.setAddressInfo(addressInfo);
			_niuDataParser.setData("consigneeInfo", consigneeLinkman);
			vConsigneeCity.setExtContent(DisplayUtils.getCityShortName(data
					.getStringExtra("CITES_NAME")));
		}
			break;
		// 付款方式
		case REQUEST_CODE_PAYMENTMODE: {
			HashMap<String, Object> hmPaymentModeInfo = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			// Dict pickers return a map: dict_id is the code stored in the parser and tag, and
			// dict_name is the label shown.
			String paymentMode = (String) hmPaymentModeInfo.get("dict_id");
			String paymentModeDesc = (String) hmPaymentModeInfo
					.get("dict_name");
			_niuDataParser.setData("paymentMode", paymentMode);
			vPaymentMode.setTag(paymentMode);
			vPaymentMode.setExtContent(paymentModeDesc);
		}
			break;
		// 是否需要发票
		case REQUEST_CODE_INVOICE: {
			HashMap<String, Object> hmInvoice = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			String dict_id = (String) hmInvoice.get("dict_id");
			switch (dict_id) {
			case "1031000":
				vInvoiceRequest.setExtContent(getResources().getString(
						R.string.desc_no_invoice));
				break;
			case "1031010":
				vInvoiceRequest.setExtContent(getResources().getString(
						R.string.desc_open_invoice));
				break;

			}
			_niuDataParser.setData("invoiceRequest", dict_id);

		}
			break;
		// 计价方式
		case REQUEST_CODE_VALUATIONMODE: {
			HashMap<String, Object> hmValuationMode = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			// Only the view tag changes, not the parser's valuationMode. creatArrCargInfo copies
			// this tag into every cargo at submit.
			vValuationMode.setTag(hmValuationMode.get("dict_id"));
			vValuationMode.setExtContent((String) hmValuationMode
					.get("dict_name"));
		}
			break;

		// 指定物流公司
		case REQUEST_CODE_APPOINT_TO: {
			// Two parallel lists come back: company IDs and company names.
			ArrayList<String> arrCompanyID = (ArrayList<String>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			ArrayList<String> arrCompanyName = (ArrayList<String>) data
					.getSerializableExtra("DICT_CHECKED_ITEM_COMPANY_NAME");

			// Duplicates are removed first, keeping order. For example, [a, b, a] becomes [a, b],
			// which gives "a,b" and the label 指定了2家物流公司可见.
			if (arrCompanyID.size() > 0) {
				arrCompanyID = removeDuplicate(arrCompanyID);
			}
			String appointToCompanies = "";
			for (int i = 0; i < arrCompanyID.size(); i++) {
				appointToCompanies = appointToCompanies
						+ ((i == 0) ? "" : ",") + arrCompanyID.get(i);

			}
			// An empty pick clears both the label and the parser key. doCommit then blocks a
			// non-public submit.
			if (appointToCompanies.length() > 0) {
				_niuDataParser.setData("appointToCompanies",
						appointToCompanies);

				vAppointTo.setContents("指定了" + arrCompanyID.size()
						+ "家物流公司可见");
				companyName = arrCompanyName.get(0);
				arrCompanys = arrCompanyID.size();

			} else {
				// A null key is what doCommit checks for when it asks the user to choose a publish
				// scope.
				vAppointTo.setContents("", false);
				_niuDataParser.setData("appointToCompanies", null);
			}
		}
			break;

		// 计价方式
		case REQUEST_CODE_PRICETYPE: {
			HashMap<String, Object> hmPriceType = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			String priceTypeID = (String) hmPriceType.get("dict_id");
			switch (priceTypeID) {
			case "1181000":
				vPriceType.setExtContent("按整单");
				break;
			case "1181010":
				vPriceType.setExtContent("按单价");
				break;

			}
			// Stored before checkShowOrGone runs, because that method reads priceType from the
			// parser.
			_niuDataParser.setData("priceType", priceTypeID);

			checkShowOrGone();
		}
			break;

		// 定价方式
		case REQUEST_CODE_DING_PRICE: {

			HashMap<String, Object> hmPriceMode = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");

			// Reads dict_code, not dict_id, because the entries in hashPayModeList carry only
			// dict_code and dict_name.
			_niuDataParser.setData("priceMode", hmPriceMode.get("dict_code"));
			vPriceMode.setExtContent((String) hmPriceMode.get("dict_name"));

			checkShowOrGone();

		}
			break;
		case REQUEST_CODE_CARGOTYPE: {
			HashMap<String, Object> cargoType = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			// INDEX is the cargo row index sent when the picker was opened. The picked code goes
			// into that row's tag, and creatArrCargInfo reads it.
			int index = data.getIntExtra("INDEX", -1);
			NiuItem niuCargoType=(NiuItem) cargeInfoView.getChildAt(index).findViewById(R.id.cargoType);
			niuCargoType.setTag(cargoType.get("dict_id"));
			niuCargoType.setExtContent((String)cargoType.get("dict_name"));
		}
			break;

		// 扩展字段下拉值
		case REQUEST_CODE_EXANPAND_FIELD: {
			HashMap<String, Object> info = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			// dict_id holds the expandLl row index that creatLayout put in each option, so it
			// finds the row. The tag keeps the enum ID and the label shows the value.
			NiuItem niuItem = (NiuItem) expandLl
					.getChildAt(Integer.parseInt(String.valueOf(info
							.get("dict_id")))).findViewById(
							R.id.textClickItem);
			niuItem.setExtContent(String.valueOf(info.get("dict_name")));
			niuItem.setTag(String.valueOf(info.get("dict_code")));
		}
			break;
		// 拍照
		case REQUEST_CODE_IDFONT: {
			((NiuImageItem) expandLl.getChildAt(
					data.getIntExtra("takePhotoCount", 0)).findViewById(
					R.id.imgItem)).setImage(BitmapUtils.getBitmapBySize(
					data.getStringExtra("IMAGE_PATH"), 200, 200));
			((NiuImageItem) expandLl.getChildAt(
					data.getIntExtra("takePhotoCount", 0)).findViewById(
					R.id.imgItem)).setTag(data
					.getStringExtra("IMAGE_PATH"));
		}
			// The photo case above reads takePhotoCount as the expandLl row index. It shows a 200
			// by 200 preview and keeps the image path in the row's tag, which
			// addExpansionFieldColumn sends as an attachment.
			break;

		// 多选扩展字段
		case REQUEST_CODE_EXANPAND_FIELD_MULTISELECT: {

			// A list of chosen options. Each carries the same dict_id, which is the row index.
			ArrayList<HashMap<String, String>> chosenOptions = (ArrayList<HashMap<String, String>>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			// Joins names with "、" and then drops the last separator. For example, A and B build
			// "A、B、", which becomes "A、B".
			StringBuffer sbBuilder = new StringBuffer();
			for (int i = 0; i < chosenOptions.size(); i++) {
				HashMap<String, String> chosenOption = chosenOptions.get(i);
				String optionName = chosenOption.get("dict_name");
				sbBuilder.append(optionName);

				sbBuilder.append("、");
			}
			// Nothing chosen means no separator to cut, so it returns before substring runs.
			if (TextUtils.isEmpty(sbBuilder.toString()))
				return;

			// lastIndexOf finds the trailing separator added after the last name.
			String joinedNames = sbBuilder.substring(0,
					sbBuilder.lastIndexOf("、")).toString();

			// Only the label is set. addExpansionFieldColumn later splits it on "、" to make one
			// column per value.
			NiuItem niuItem = (NiuItem) expandLl.getChildAt(
					Integer.parseInt(String.valueOf(chosenOptions.get(0).get(
							"dict_id")))).findViewById(R.id.textClickItem);

			niuItem.setExtContent(joinedNames);

		}
			break;
		}
	}

	/**
	 * Handles the replies to this activity's requests by service number: 215 for company settings,
	 * 4080 for extra fields, and anything else as the reply to the goods save.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {

		// Logs the first amount of the first cargo in the parser.
		Log.e("Data----->", ((List<CargoInfo>) _niuDataParser.getData()
				.get("arrCargoInfo")).get(0).getArrAmountInfo().get(0)
				.toString());

		// The payload sits under "body". A numeric "code" of 0 or more counts as success.
		JsonObject jsonBody = null;
		if (resultData != null)
			jsonBody = (JsonObject) resultData.get("body");

		// With forceToOpt 2 in the returned settings, publishing to the public is allowed.
		if (nService == 215) {

			// A JsonNull content is treated as no data, and the method returns.
			if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
				JsonObject object = null;
				if (!(jsonBody.get("content") instanceof JsonNull))
					object = (JsonObject) jsonBody.get("content");
				if (object == null)
					return;

				// Parsed from the content's "companySettingInfo" element.
				CompanySettingInfo companySettingInfo = Utils
						.getObjectFromJson(object.get("companySettingInfo"),
								CompanySettingInfo.class);
				if (companySettingInfo.getForceToOpt() == 2) {
					allowPublishPublicGoods = true;
				}

			} else {
				// On failure the two save buttons that doCommit disabled are turned back on, so
				// the user can retry after seeing the message.
				findViewById(R.id.btn_save_activity).setEnabled(
						true);
				findViewById(R.id.btnGo).setEnabled(true);
				ViewUtils.alertMessage(this, jsonBody);
			}

			// Both branches show the public-goods toggle.
			if (allowPublishPublicGoods) {
				vPublicGoods.setVisibility(View.VISIBLE);
			} else {
				vPublicGoods.setVisibility(View.VISIBLE);
			}
		} else if (nService == 4080) {
			// Extra fields arrive under content.arrExpansionFieldInfo. When the list is non-empty,
			// creatLayout adds one row each.
			if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
				JsonObject object = null;
				if (!(jsonBody.get("content") instanceof JsonNull))
					object = (JsonObject) jsonBody.get("content");
				if (object != null) {
					JsonArray jsonArray = (JsonArray) object
							.get("arrExpansionFieldInfo");
					resultListData = Utils.getListFromJson(jsonArray,
							new TypeToken<ArrayList<ExpansionFieldInfo>>() {
							}.getType());
					// An empty or missing list leaves resultListData empty or null, and then the
					// extra-field checks and columns are skipped at submit.
					if (resultListData != null && resultListData.size() > 0) {
						// 有扩展字段要求
						creatLayout(resultListData);

					}
				}
			} else {
				findViewById(R.id.btn_save_activity).setEnabled(
						true);
				findViewById(R.id.btnGo).setEnabled(true);
				ViewUtils.alertMessage(this, jsonBody);
			}

		} else {// 提交保存货源

			// Any other service number is taken as the reply to the goods save.
			if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {

				// Returns RESULT_OK with the original intent and closes with a slide animation.
				setResult(RESULT_OK, getIntent());

				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);

			} else {
				// A failed save re-enables the buttons and shows the server's message.
				findViewById(R.id.btn_save_activity).setEnabled(
						true);
				findViewById(R.id.btnGo).setEnabled(true);
				ViewUtils.alertMessage(this, jsonBody);
			}
		}

	}

	/**
	 * Hides the quantity and weight keyboards if either is showing. Both are the ones registered
	 * for the most recently built cargo row.
	 */
	@Override
	protected void hideniuKeyboard() {
		if (builder != null && builder.isCustomKeyboardVisible()) {
			builder.hideCustomKeyboard();
		}
		if (weightOrVolumeBuilder != null
				&& weightOrVolumeBuilder.isCustomKeyboardVisible()) {
			weightOrVolumeBuilder.hideCustomKeyboard();
		}
	}

	/**
	 * Routes clicks by view ID. Date rows open popups; dictionary rows start pickers that return
	 * through onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGo:
			doCommit();
			break;
		// Picked values use yyyy-MM-dd HH:mm. ":00" is appended so the stored value carries
		// seconds.
		case R.id.DeliveryDate:

			new SelectDateTimePopWin(GoodsAddActivity.this,
					vDeliveryDate.getContentText(),
					findViewById(R.id.container), "yyyy-MM-dd HH:mm") {
				@Override
				public void returnDate(String date) {
					vDeliveryDate.setExtContent(date);

					_niuDataParser.setData("deliveryDate", date + ":00");

				}
			};

			break;
		// A time for which DateUtils.compare_date returns -1 against the current time is rejected
		// with a toast. Any other result is shown and stored with ":00" added.
		case R.id.endTime:

			new SelectDateTimePopWin(GoodsAddActivity.this,
					endTime.getContentText(),
					findViewById(R.id.container), "yyyy-MM-dd HH:mm") {
				@Override
				public void returnDate(String date) {
					int compare_date = DateUtils.compare_date(
							date + ":00",
							DateUtils.getCurrentDateTime());
					if (compare_date != -1) {
						endTime.setExtContent(date);
						_niuDataParser.setData("quotationClosingTime", date
								+ ":00");
					} else {
						ToastUtils.showToast("请填写正确时间");
					}

				}
			};

			break;

		// Both city rows use the same city picker and differ only in request code, which decides
		// whose address gets replaced.
		case R.id.ConsignorCity:

			((NiuApplication) getApplication()).getCity(this, 3, true, REQUEST_CODE_CITY_FAHUOREN);
			break;
		case R.id.ConsigneeCity:

			((NiuApplication) getApplication()).getCity(this, 3, true, REQUEST_CODE_CITY_SHOUHUOREN);
			break;

		case R.id.arrivalDate:

			new SelectDateTimePopWin(GoodsAddActivity.this,
					vArrivalDate.getContentText(),
					findViewById(R.id.container), "yyyy-MM-dd HH:mm") {
				@Override
				public void returnDate(String date) {
					vArrivalDate.setExtContent(date);
					_niuDataParser.setData("arrivalDate", date + ":00");
				}
			};

			break;
		// The current valuation code is passed as the preselected item. toString() needs it to be
		// non-null, and onCreate sets a default for new listings.
		case R.id.ValuationMode:
			(((NiuApplication) getApplication()))
					.getDictSelectedItem(
							this,
							true,
							"valuation_mode",
							_niuDataParser
									.getDataByKey("valuationMode").toString(),
							REQUEST_CODE_VALUATIONMODE);
			break;
		case R.id.addGoods:
			addSingleGoodsView();
			break;
		// Adds a blank car-mode entry with an empty CarAbstractInfo and shows the list if it was
		// hidden. The user then fills it in through setClickItemPosition.
		case R.id.niAddVehicleNeeds: {
			if (mlvVehicleNeedEdit.getVisibility() == View.GONE) {
				mlvVehicleNeedEdit.setVisibility(View.VISIBLE);
			}
			VehicleNeedsInfo vehicleNeedsInfo = new VehicleNeedsInfo();

			vehicleNeedsInfo
					.setVehicleMode("1071000");

			CarAbstractInfo carAbstractInfo = new CarAbstractInfo();
			vehicleNeedsInfo.setCarAbstractInfo(carAbstractInfo);
			_toVehicleNeedEditList.add(vehicleNeedsInfo);

			_editAdapter.notifyDataSetChanged();
		}
			break;

		// Payment and invoice pickers open with the current code preselected. It may be null for a
		// new listing.
		case R.id.PaymentMode: {
			String paymentMode = (String) _niuDataParser
					.getDataByKey("paymentMode");

			(((NiuApplication) getApplication())).getDictSelectedItem(this,
					true, "payment_mode", paymentMode,
					REQUEST_CODE_PAYMENTMODE);
		}
			break;

		case R.id.InvoiceRequest: {
			String invoiceRequest = (String) _niuDataParser
					.getDataByKey("invoiceRequest");

			(((NiuApplication) getApplication())).getDictSelectedItem(this,
					true, "invoice_request",
					invoiceRequest, REQUEST_CODE_INVOICE);
		}
			break;

		// The price-mode picker shows the prebuilt hashPayModeList with nothing preselected.
		case R.id.PriceMode: {

			(((NiuApplication) getApplication())).getDictSelectedItemByData(this,
					true, "price_mode", hashPayModeList,
					null, REQUEST_CODE_DING_PRICE);
		}
			break;

		case R.id.PriceType: {
			String priceType = (String) _niuDataParser.getDataByKey("priceType");

			(((NiuApplication) getApplication())).getDictSelectedItem(this,
					true, "price_type", priceType,
					REQUEST_CODE_PRICETYPE);
		}
			break;
		// Toggles the publish scope. A checked state stores publicGoods false and makes the
		// appoint row visible and required; the other state stores true and hides it.
		case R.id.publicGoods: {
			if (vPublicGoods.isChecked()) {
				_niuDataParser.setData("publicGoods", false);
				vAppointTo.setVisibility(View.VISIBLE);
				vAppointTo.setMust(true);
			} else {
				_niuDataParser.setData("publicGoods", true);
				vAppointTo.setVisibility(View.GONE);
				vAppointTo.setMust(false);
			}
		}
			break;
		// Passes the current comma-joined IDs as HIS_IDS so the company picker can show them as
		// selected.
		case R.id.AppointTo: {
			Intent intent = new Intent(this, GoodsCompanySelectActivity.class);
			intent.putExtra("HIS_IDS", (String) _niuDataParser
					.getDataByKey("appointToCompanies"));
			startActivityForResult(intent, REQUEST_CODE_APPOINT_TO);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);

		}
			break;

		// Cancel closes any keyboard first, then finishes without setting a result.
		case R.id.btn_cancel_activity: {
			hideniuKeyboard();

			finish();
			overridePendingTransition(R.anim.slide_none,
					R.anim.slide_down_out);
		}
			break;

		// Save in the title bar and btnGo both go through doCommit, so both take the same checks.
		case R.id.btn_save_activity: {
			doCommit();

		}
			break;
		}
	}

	/**
	 * Rebuilds the cargo list from the rows in cargoInfoView order and replaces the parser's
	 * "arrCargoInfo" entry with it.
	 */
	private void creatArrCargInfo() {
		// A new local list, so the arrCargoInfo field is no longer the list the parser holds after
		// this call.
		ArrayList<CargoInfo> arrCargoInfo = new ArrayList<>();
		for (int i = 0; i < cargeInfoView.getChildCount(); i++) {
			CargoInfo cargoInfo = new CargoInfo();
			View view = cargeInfoView.getChildAt(i);
			NiuItem modelDesc = (NiuItem) view.findViewById(R.id.modelDesc);
			NiuItem CargoName = (NiuItem) view.findViewById(R.id.CargoName);
			NiuItem WeightOrVolume = (NiuItem) view
					.findViewById(R.id.WeightOrVolume);
			NiuItem volume = (NiuItem) view.findViewById(R.id.volume);
			NiuItem Quantity = (NiuItem) view.findViewById(R.id.Quantity);
			NiuItem goodsNo = (NiuItem) view.findViewById(R.id.goodsNo);
			NiuItem cargoType = (NiuItem) view.findViewById(R.id.cargoType);
			
			// Every cargo gets the single valuation code held in vValuationMode's tag.
			cargoInfo.setValuationMode(vValuationMode.getTag().toString());
			if (!TextUtils.isEmpty(modelDesc.getEditContent())) {
				cargoInfo.setModel(modelDesc.getEditContent());
			}
			if (!TextUtils.isEmpty(CargoName.getEditContent())) {
				cargoInfo.setCargoName(CargoName.getEditContent());
			}
			if (!TextUtils.isEmpty(goodsNo.getEditContent())) {
				cargoInfo.setCargoCode(goodsNo.getEditContent());
			}
			
			// The tag holds the code set by addGoodsItem, addSingleGoodsView or the cargo-type
			// picker.
			cargoInfo.setCargoType(String.valueOf(cargoType.getTag()));
			// Amount slot 1 gets number plus unit text. For example, 12 with unit text "kg"
			// becomes "12kg", and an empty field becomes "0kg".
			cargoInfo
					.setQuantity(
							1,
							Quantity.getEditContent().trim().length() > 0 ? Quantity
									.getEditContent()
									+ Quantity.getExtContentText()
									: "0" + Quantity.getExtContentText());
			cargoInfo
					.setVolume(
							1,
							volume.getEditContent().trim().length() > 0 ? volume
									.getEditContent()
									+ volume.getExtContentText() : "0"
									+ volume.getExtContentText());
			cargoInfo
					.setWeight(
							1,
							WeightOrVolume.getEditContent().trim().length() > 0 ? WeightOrVolume
									.getEditContent()
									+ WeightOrVolume.getExtContentText()
									: "0" + WeightOrVolume.getExtContentText());
	
			// Rows are read in view order, so the list order matches what the user sees.
			arrCargoInfo.add(cargoInfo);
		}
		// Replaces the entry, so rows deleted from the view are also gone from the submitted data.
		_niuDataParser.setData("arrCargoInfo", arrCargoInfo);
	}

	/**
	 * Copies the form's current values into the parser before sending. Cargo comes first, then
	 * prices, vehicle needs, description, addresses and the price cap.
	 */
	public void prepareSubmitData() {

		creatArrCargInfo();

		String priceMode = (String) _niuDataParser.getDataByKey("priceMode");

		String goodsValue = vGoodsValue.getEditContent().toString();
		String consignorPrice = vConsignorPrice.getEditContent().toString();
		String unitPrice = vUnitPrice.getEditContent().toString();

		// Only vehicle needs that are non-null and have a non-empty description from DisplayUtils
		// are sent. Blank entries added by the user are dropped.
		ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo = new ArrayList<VehicleNeedsInfo>();
		if (_toVehicleNeedEditList != null
				&& _toVehicleNeedEditList.size() > 0) {
			for (int i = 0; i < _toVehicleNeedEditList.size(); i++) {
				VehicleNeedsInfo vehicleNeedsInfo = _toVehicleNeedEditList
						.get(i);
				if (vehicleNeedsInfo != null
						&& !TextUtils.isEmpty(DisplayUtils
								.getVehicleNeedsDesc(vehicleNeedsInfo))) {
					arrVehicleNeedsInfo.add(vehicleNeedsInfo);
				}
			}
		}

		// Goods value is written only when insurance is enabled. Otherwise the parser keeps
		// whatever value it already held.
		if (NiuApplication
				.getInstance()
				.getCompanyInfo()
				.getCompanySettingInfo()
				.getGoodsInsureEnable() != null
				&& NiuApplication.getInstance().getCompanyInfo()
						.getCompanySettingInfo().getGoodsInsureEnable()) {
			_niuDataParser.setData("goodsValue", goodsValue);
		}

		// With owner pricing, exactly one price is sent: the total for "1181000", the unit price
		// for any other type. The other price is set to null. Bidding leaves both keys as they
		// were.
		if (priceMode
				.equalsIgnoreCase(PriceModeInfo.owner_price)) {
			if (_niuDataParser.getDataByKey("priceType").toString()
					.equalsIgnoreCase("1181000")) {
				_niuDataParser.setData("consignorTotalPrice", consignorPrice);
				_niuDataParser.setData("consignorPrice", null);
			} else {
				_niuDataParser.setData("consignorPrice", unitPrice);
				_niuDataParser.setData("consignorTotalPrice", null);
			}
		}

		_niuDataParser.setData("arrVehicleNeedsInfo", arrVehicleNeedsInfo);
		String desc = vDesc.getText().toString().trim();
		// A description that is empty after trimming is sent as null.
		_niuDataParser.setData("desc", TextUtils.isEmpty(desc) ? null : desc);

		// An address is written only when its text is non-empty. It changes the AddressInfo
		// already attached to the linkman, which must exist.
		if (!TextUtils.isEmpty(ConsigneeAddress.getEditContent().toString()
				.trim())) {

			LinkmanInfo consigneeLinkman = (LinkmanInfo) _niuDataParser
					.getDataByKey("consigneeInfo");

			consigneeLinkman.getAddressInfo().setAddress(ConsigneeAddress
					.getEditContent().toString().trim());
			_niuDataParser.setData("consigneeInfo", consigneeLinkman);
		}
		if (!TextUtils.isEmpty(ConsignorCityAddress.getEditContent().toString()
				.trim())) {

			LinkmanInfo consignorLinkman = (LinkmanInfo) _niuDataParser
					.getDataByKey("consignorInfo");

			consignorLinkman.getAddressInfo().setAddress(ConsignorCityAddress
					.getEditContent().toString().trim());
			_niuDataParser.setData("consignorInfo", consignorLinkman);
		}
		// Any entered price cap is sent, whether or not the maxPrice row is visible.
		if (!TextUtils.isEmpty(maxPrice.getEditContent())) {// 最大价格
			_niuDataParser.setData("limitHighestPrice",
					maxPrice.getEditContent());
		}
	}

	/**
	 * Finishes collecting the data, including extra-field columns and attachments, and then sends
	 * service 201.
	 */
	private void sendRequest() {

		prepareSubmitData();

		addExpansionFieldColumn();// 增加扩展字段信息

		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(201, this);
		// Sends the parser itself, while the 4080 and 215 requests send getData().
		niuAsyncHttp.doCommunicate(_niuDataParser);
	}

	/**
	 * Runs the checks before saving. The common form check comes first, then the publish scope
	 * when not public, then required image fields. Any failure returns without sending.
	 */
	private void doCommit() {

		if (ViewUtils.doVerify(this)) {

			// Expects publicGoods to be present as a Boolean, since it is unboxed in the check
			// below.
			Boolean isPublic = (Boolean) _niuDataParser
					.getDataByKey("publicGoods");
			if (!isPublic) {// 如果发布范围为指定 则验证公司是否选择
				if (_niuDataParser.getDataByKey("appointToCompanies") == null) {
					ToastUtils.showToast("请选择发布范围！");
					return;
				} else {
					String appointToCompanies = _niuDataParser.getDataByKey(
							"appointToCompanies").toString();
					if (appointToCompanies.length() == 0) {
						ToastUtils.showToast("请选择发布范围！");
						return;
					}
				}

			}

			// Child i of expandLl must match resultListData entry i; creatLayout adds rows in that
			// order.
			if (resultListData != null && resultListData.size() > 0) {
				for (int i = 0; i < resultListData.size(); i++) {
					ExpansionFieldInfo info = (ExpansionFieldInfo) expandLl
							.getChildAt(i).getTag();
					// Field type 2521006 is the image row. When the field is marked required
					// (isEmpty not 0), an image row with neither a new nor a saved image blocks submit.
					if (Integer.parseInt(info.getFieldType() + "") == 2521006
							&& info.getIsEmpty() != 0) {
						// 图片类型为必填
						NiuItem item = (NiuItem) expandLl.getChildAt(i)
								.findViewById(R.id.imgItem);
						if (item.getTag() == null
								&& ((NiuImageItem) expandLl.getChildAt(i).findViewById(
										R.id.imgItem)).getImageView().getTag() == null) {
							Toast.makeText(this, "请上传" + item.getDescText() + "照片",
									Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
			}
			// Both save buttons are disabled to stop a second submit. setResultJsonData turns them
			// back on only when the save fails.
			findViewById(R.id.btn_save_activity).setEnabled(false);
			findViewById(R.id.btnGo).setEnabled(false);
			sendGoods();
		}

	}

	/**
	 * A public entry point that only calls sendRequest, used by the dialog's second button in
	 * alertMessage.
	 */
	public void sendGoods() {
		sendRequest();
	}

	/**
	 * Returns the parser itself, not a copy, so callers work on the same form data.
	 */
	public NiuDataParser getNiuDataParser() {
		return _niuDataParser;
	}

	/**
	 * Shows at most one dialog at a time, because the dialog is stored on NiuApplication and a new
	 * one is made only while none is stored.
	 */
	public void alertMessage(Context context, String strMessage) {

		// Each button clears the stored dialog, so a later call can show a new one.
		if (NiuApplication.getInstance().getNiuDialog() == null) {
			NiuApplication.getInstance().setNiuDialog(
					ViewUtils
							.showNiuDialog(
									context,
									context.getResources().getString(
											R.string.title_dialog),
									strMessage,
									new OnClickListener() {
										@Override
										public void onClick(View v) {

											// The first button sends the save, then opens
											// OrderAddActivity with the listing, the quotation and
											// the parser data under "CONDITIONS", and then
											// finishes this screen.
											sendRequest();

											Intent intent = new Intent(
													GoodsAddActivity.this,
													OrderAddActivity.class);
											intent.putExtra(
													"quotationInfo",
													_quotationInfo);

											intent.putExtra("goodsInfo",
													_goodsInfo);
											intent.putExtra("CONDITIONS",
													_niuDataParser.getData());
											intent.putExtra(
													"Type",
													NiuApplication
															.getServiceName(201));
											startActivity(intent);
											GoodsAddActivity.this.finish();
											overridePendingTransition(
													R.anim.slide_right_in,
													R.anim.slide_left_out);

											// Dismisses the dialog and clears the stored
											// reference, so later calls are not blocked.
											NiuApplication.getInstance()
													.getNiuDialog().dismiss();
											NiuApplication.getInstance()
													.setNiuDialog(null);

										}
									}, context.getResources().getString(
											R.string.msg_btn_yes),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											// The second button only sends the save and then
											// clears the dialog.
											sendGoods();

											NiuApplication.getInstance()
													.getNiuDialog().dismiss();
											NiuApplication.getInstance()
													.setNiuDialog(null);
										}
									},
									context.getResources().getString(
											R.string.msg_btn_no), true));
		}
	}

	/**
	 * Back first hides a visible keyboard, quantity before weight. Only when neither is showing
	 * does it finish the screen.
	 */
	@Override
	public void onBackPressed() {
		// The volume keyboard is not checked in this method.
		if (builder != null && builder.isCustomKeyboardVisible()) {
			builder.hideCustomKeyboard();
		} else if (weightOrVolumeBuilder != null
				&& weightOrVolumeBuilder.isCustomKeyboardVisible()) {
			weightOrVolumeBuilder.hideCustomKeyboard();
		} else {
			this.finish();
		}
	}

	/**
	 * On ACTION_DOWN it hides at most one visible keyboard and then dispatches normally. Other
	 * actions go to the window first and then to onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatchTouchEvent;
		// Only a down event starts the keyboard check, so move and up events do not close it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			if (builder != null && builder.isCustomKeyboardVisible()) {
				builder.hideCustomKeyboard();
			} else if (weightOrVolumeBuilder != null
					&& weightOrVolumeBuilder.isCustomKeyboardVisible()) {
				weightOrVolumeBuilder.hideCustomKeyboard();
			}

			dispatchTouchEvent = super.dispatchTouchEvent(ev);
		} else {
			// This mirrors the Activity's own dispatch order for events other than down.
			if (getWindow().superDispatchTouchEvent(ev)) {
				dispatchTouchEvent = true;
			} else {
				dispatchTouchEvent = onTouchEvent(ev);
			}
		}
		return dispatchTouchEvent;
	}

	/**
	 * Removes duplicates while keeping first-seen order, using LinkedHashSet. It changes and
	 * returns the same list; for example, [x, y, x] becomes [x, y].
	 */
	private ArrayList<String> removeDuplicate(ArrayList<String> list) {
		LinkedHashSet<String> set = new LinkedHashSet<String>(list.size());
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	// 把 payModeList 转成定价方式选择所用的字典列表
	private void getHashInsuranceInvoiceTypeList() {
		for (int i = 0; i < payModeList.size(); i++) {
			HashMap hash = new HashMap();
			// Each entry has only dict_code and dict_name, which is why the price-mode result
			// reads dict_code. A second call would append duplicate entries.
			hash.put("dict_code", payModeList.get(i).getCount());
			hash.put("dict_name", payModeList.get(i).getName());
			hashPayModeList.add(hash);
		}
	}

	// 判断最大价格显示与隐藏
	private void checkShowOrGone() {
		// Bidding hides both price fields and shows the price cap. Owner pricing hides the cap and
		// shows the total for "1181000" or the unit price for "1181010"; any other type leaves
		// both price fields as they are.
		if (_niuDataParser.getDataByKey("priceMode").equals(
				PriceModeInfo.logistics_provider_price)) {
			vUnitPrice.setVisibility(View.GONE);
			vConsignorPrice.setVisibility(View.GONE);
			maxPrice.setVisibility(View.VISIBLE);
		} else {
			maxPrice.setVisibility(View.GONE);

			if (_niuDataParser.getDataByKey("priceType").equals(
					"1181000")) {
				vUnitPrice.setVisibility(View.GONE);
				vConsignorPrice.setVisibility(View.VISIBLE);
			} else if (_niuDataParser.getDataByKey("priceType").equals(
					"1181010")) {
				vUnitPrice.setVisibility(View.VISIBLE);
				vConsignorPrice.setVisibility(View.GONE);
			}
		}
	}

	// 底部扩充布局
	private void creatLayout(ArrayList<ExpansionFieldInfo> list) {
		// Builds one row per extra field, chosen by field type. The types are free text, integer,
		// decimal, date, date-time, single choice, image and multi-choice. In edit mode it
		// restores stored values.
		for (int i = 0; i < list.size(); i++) {
			// Every row uses the same layout with a text item, a click item and an image item. The
			// switch decides which of them is visible.
			View view = inflater.inflate(R.layout.item_img_item, null);
			final ArrayList<HashMap<String, Object>> fieldOptions = new ArrayList<HashMap<String, Object>>();
			NiuItem niuItem = (NiuItem) view.findViewById(R.id.textItem);
			final NiuItem niuItemClick = (NiuItem) view
					.findViewById(R.id.textClickItem);
			// isEmpty not equal to 0 marks the field as required.
			niuItem.setMust(list.get(i).getIsEmpty() != 0);
			niuItemClick.setMust(list.get(i).getIsEmpty() != 0);
			// The tag lets doCommit and addExpansionFieldColumn recover the field definition from
			// the row alone.
			view.setTag(list.get(i));
			// The type is turned into text and parsed so the switch can use int cases. The restore
			// code below compares it as long.
			switch (Integer.parseInt(list.get(i).getFieldType() + "")) {
			case 2521000:
				niuItem.setHintText(list.get(i).getFieldName());
				niuItem.setEditEnabled(true);
				break;

			case 2521001:
				niuItem.setHintText(list.get(i).getFieldName());
				niuItem.setEditEnabled(true);
				// Type 2521001 takes whole numbers; 2521002 also allows a decimal point.
				niuItem.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
				break;

			case 2521002:
				niuItem.setHintText(list.get(i).getFieldName());
				niuItem.setEditEnabled(true);
				niuItem.getEditText().setInputType(
						(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
				break;

			// 2521003 opens a date-only picker; 2521004 below also asks for the time. The picked
			// text goes straight into the label.
			case 2521003:
				niuItem.setVisibility(View.GONE);
				niuItemClick.setVisibility(View.VISIBLE);

				niuItemClick.setDesc(list.get(i).getFieldName());
				niuItemClick.setEditEnabled(false);
				niuItemClick.setOperationIcon(R.drawable.btn_detail_default);
				niuItemClick.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new SelectDateTimePopWin(GoodsAddActivity.this, "",
								GoodsAddActivity.this.findViewById(R.id.container), "yyyy-MM-dd") {
							@Override
							public void returnDate(String date) {
								niuItemClick.setExtContent(date);
							}
						};
					}
				});
				break;
			case 2521004:
				niuItem.setVisibility(View.GONE);
				niuItemClick.setVisibility(View.VISIBLE);

				niuItemClick.setDesc(list.get(i).getFieldName());
				niuItemClick.setEditEnabled(false);
				niuItemClick.setOperationIcon(R.drawable.btn_detail_default);
				niuItemClick.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new SelectDateTimePopWin(GoodsAddActivity.this, "",
								GoodsAddActivity.this.findViewById(R.id.container),
								"yyyy-MM-dd HH:mm") {
							@Override
							public void returnDate(String date) {
								niuItemClick.setExtContent(date);
							}
						};
					}
				});
				break;
			// 2521005 is a single-choice field whose options come from the field's enum list.
			case 2521005:
				niuItem.setVisibility(View.GONE);
				niuItemClick.setVisibility(View.VISIBLE);
				niuItemClick.setEditEnabled(false);
				niuItemClick.setDesc(list.get(i).getFieldName());
				niuItemClick.setOperationIcon(R.drawable.btn_detail_default);
				if (list.get(i).getArrFieldEnumInfo() != null
						&& list.size() > 0) {
					for (int j = 0; j < list.get(i).getArrFieldEnumInfo()
							.size(); j++) {
						HashMap<String, Object> hmResult = new HashMap<String, Object>();
						// dict_id is the row index i, not an option ID. onActivityResult uses it
						// to find this row, while dict_code carries the enum ID.
						hmResult.put("dict_id", i);
						hmResult.put("dict_code", list.get(i)
								.getArrFieldEnumInfo().get(j).getFieldEnumID());
						hmResult.put("dict_name", list.get(i)
								.getArrFieldEnumInfo().get(j)
								.getFieldEnumValue());

						// Options are collected per field, so the picker lists only this
						// field's enum values.
						fieldOptions.add(hmResult);
					}

				}
				// Opens the single-choice picker only when the field has options, so a field with
				// none does nothing when tapped.
				niuItemClick.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (fieldOptions != null && fieldOptions.size() > 0) {

							(((NiuApplication) getApplication()))
									.getDictSelectedItemByData(
											GoodsAddActivity.this, true,
											"exanpand_field",
											fieldOptions, null,
											REQUEST_CODE_EXANPAND_FIELD);
						}
					}
				});

				break;
			// 2521006 is an image field. Taps open NiuImager's menu, and doCommit checks its
			// required flag.
			case 2521006:
				niuItem.setVisibility(View.GONE);
				NiuItem item = (NiuItem) view.findViewById(R.id.imgItem);
				item.setDesc(list.get(i).getFieldName());
				item.setMust(list.get(i).getIsEmpty() != 0);
				view.findViewById(R.id.imgItem).setVisibility(
						View.VISIBLE);
				// The row index i is handed to NiuImager. onActivityResult reads takePhotoCount as
				// the row index when the photo comes back.
				final NiuImager niuImager = new NiuImager(this, REQUEST_CODE_IDFONT, i);
				view.findViewById(R.id.imgItem).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								niuImager.popImagerMenu();

							}
						});

				break;
			// 2521007 builds options the same way as 2521005, with the row index in dict_id.
			case 2521007:
				niuItem.setVisibility(View.GONE);
				niuItemClick.setVisibility(View.VISIBLE);
				niuItemClick.setEditEnabled(false);
				niuItemClick.setDesc(list.get(i).getFieldName());
				niuItemClick.setOperationIcon(R.drawable.btn_detail_default);
				if (list.get(i).getArrFieldEnumInfo() != null
						&& list.size() > 0) {
					for (int j = 0; j < list.get(i).getArrFieldEnumInfo()
							.size(); j++) {
						HashMap<String, Object> hmResult = new HashMap<String, Object>();
						hmResult.put("dict_id", i);
						hmResult.put("dict_code", list.get(i)
								.getArrFieldEnumInfo().get(j).getFieldEnumID());
						hmResult.put("dict_name", list.get(i)
								.getArrFieldEnumInfo().get(j)
								.getFieldEnumValue());
						// Multi-select options are collected per field too. The picker is opened
						// with false, and the result comes back as a list under
						// REQUEST_CODE_EXANPAND_FIELD_MULTISELECT.
						fieldOptions.add(hmResult);
					}
				}
				// Opens the multi-choice picker with false as the second argument, and the result
				// comes back under REQUEST_CODE_EXANPAND_FIELD_MULTISELECT.
				niuItemClick.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (fieldOptions != null && fieldOptions.size() > 0) {
							(((NiuApplication) getApplication()))
									.getDictSelectedItemByData(
											GoodsAddActivity.this, false,
											"exanpand_field",
											fieldOptions, null,
											REQUEST_CODE_EXANPAND_FIELD_MULTISELECT);
						}
					}
				});
				break;
			}
			// Added before restoring values, so the child index equals i.
			expandLl.addView(view);

			// 编辑时回填已有的扩展字段值
			if (goodsInfo != null
					&& goodsInfo.getArrExpansionFieldColumn() != null
					&& goodsInfo.getArrExpansionFieldColumn().size() > 0) {
				// Stored columns are matched to this field by column ID. A field can match several
				// columns when multi-choice values were sent one column each.
				for (int j = 0; j < goodsInfo.getArrExpansionFieldColumn()
						.size(); j++) {
					if (goodsInfo.getArrExpansionFieldColumn().get(j)
							.getColumnID()
							.equals(list.get(i).getExpansionFieldID())) {

						// Text and number types restore into the editable text; date, date-time
						// and single-choice types restore into the label.
						if (list.get(i).getFieldType() == 2521000L
								|| list.get(i).getFieldType() == 2521001L
								|| list.get(i).getFieldType() == 2521002L) {
							niuItem.setEditContent(goodsInfo
									.getArrExpansionFieldColumn().get(j)
									.getColumnValue());

						} else if (list.get(i).getFieldType() == 2521003L
								|| list.get(i).getFieldType() == 2521004L
								|| list.get(i).getFieldType() == 2521005L) {
							niuItemClick.setExtContent(goodsInfo
									.getArrExpansionFieldColumn().get(j)
									.getColumnValue());

						} else if (list.get(i).getFieldType() == 2521006L) {
							// A stored image is loaded from its value, and the image view is
							// tagged with it. That tag lets doCommit accept the field without a
							// new photo and lets addExpansionFieldColumn resend the value.
							_imageLoader.displayImage(goodsInfo
									.getArrExpansionFieldColumn().get(j)
									.getColumnValue(),
									((NiuImageItem) view
											.findViewById(R.id.imgItem))
											.getImageView());

							((NiuImageItem) view.findViewById(R.id.imgItem))
									.getImageView().setTag(
											goodsInfo.getArrExpansionFieldColumn()
													.get(j).getColumnValue());

						} else if (list.get(i).getFieldType() == 2521007L) {

							// Multi-choice values are joined back with "、". For example, two
							// columns A and B rebuild "A、B", the same form the picker result uses.
							if (!TextUtils.isEmpty(niuItemClick
									.getExtContentText())) {

								niuItemClick.setExtContent(niuItemClick
										.getExtContentText() + "、"
										+ goodsInfo.getArrExpansionFieldColumn()
												.get(j).getColumnValue());
							} else {
								niuItemClick.setExtContent(goodsInfo
										.getArrExpansionFieldColumn().get(j)
										.getColumnValue());
							}
						}

					}
				}

			}
		}
	}

	// 增加扩展字段
	private void addExpansionFieldColumn() {
		// Turns each extra-field row into ExpansionFieldColumn entries and stores them under
		// "arrExpansionFieldColumn". New photos are added to the parser as attachment files.
		ArrayList<ExpansionFieldColumn> expansionFieldInfosList = new ArrayList<ExpansionFieldColumn>();
		// With no field definitions, an empty list is still stored.
		if (resultListData != null && resultListData.size() > 0) {
			for (int i = 0; i < resultListData.size(); i++) {
				// Reads rows by index, so child i must hold resultListData entry i.
				ExpansionFieldInfo info = (ExpansionFieldInfo) expandLl
						.getChildAt(i).getTag();
				NiuItem item = (NiuItem) expandLl.getChildAt(i).findViewById(
						R.id.textItem);
				NiuItem itemClick = (NiuItem) expandLl.getChildAt(i)
						.findViewById(R.id.textClickItem);
				NiuItem imgItem = (NiuItem) expandLl.getChildAt(i).findViewById(
						R.id.imgItem);

				ExpansionFieldColumn expansionFieldColumn = new ExpansionFieldColumn();
				expansionFieldColumn.setColumnID(info.getExpansionFieldID());
				expansionFieldColumn.setColumnName(info.getFieldName());
				// The text types send the typed text; the date and single-choice types send the
				// label text.
				switch (Integer.parseInt(info.getFieldType() + "")) {
				case 2521000:
				case 2521001:
				case 2521002:
					expansionFieldColumn.setColumnValue(item.getEditContent());
					expansionFieldInfosList.add(expansionFieldColumn);
					break;
				case 2521003:
				case 2521004:
				case 2521005:
					expansionFieldColumn.setColumnValue(itemClick
							.getExtContentText());
					expansionFieldInfosList.add(expansionFieldColumn);
					break;
				case 2521006:
					// The row tag holds the path of a new photo, which is sent as an attachment
					// under the field's ID. Without a new photo, the saved image value from the
					// image view's tag is sent as the column value.
					if (imgItem.getTag() != null) {
						_niuDataParser.addAttachmentFile(new NiuFileInfo(info
								.getExpansionFieldID(), (String) imgItem.getTag(),
								8));
					} else {
						expansionFieldColumn
								.setColumnValue(((NiuImageItem) expandLl.getChildAt(i)
										.findViewById(R.id.imgItem))
										.getImageView().getTag()
										+ "");
					}
					expansionFieldInfosList.add(expansionFieldColumn);
					break;

				// Multi-choice labels are split on "、" into one column per value with the same
				// column ID. For example, "A、B" becomes two columns, A and B.
				case 2521007:
					String strcolumnValue = itemClick.getExtContentText();
					// A label without "、" holds a single value, or is empty, and is sent as one
					// column.
					if (strcolumnValue.contains("、")) {
						List<String> strs = Arrays.asList(strcolumnValue
								.split("、"));
						for (int j = 0; j < strs.size(); j++) {
							ExpansionFieldColumn splitColumn = new ExpansionFieldColumn();
							splitColumn.setColumnID(info.getExpansionFieldID());
							splitColumn.setColumnName(info.getFieldName());
							splitColumn.setColumnValue(strs.get(j));
							expansionFieldInfosList.add(splitColumn);
						}
					} else {
						ExpansionFieldColumn singleColumn = new ExpansionFieldColumn();
						singleColumn.setColumnID(info.getExpansionFieldID());
						singleColumn.setColumnName(info.getFieldName());
						singleColumn.setColumnValue(strcolumnValue);
						expansionFieldInfosList.add(singleColumn);
					}
					break;
				}
			}
		}
		// Set last, once all rows have been read.
		_niuDataParser.setData("arrExpansionFieldColumn", expansionFieldInfosList);
	}

	/**
	 * Only calls the superclass.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
