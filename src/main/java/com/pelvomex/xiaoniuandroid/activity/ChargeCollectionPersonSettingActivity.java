/*
 * Lets the user pick one collection person from a searchable list and send that choice to the
 * server for a driver, an order or a dispatch batch, chosen by the intent extras. initView reads
 * the extras, then sends the 7117 account query and the 7094 list query. setResultJsonData handles
 * each reply by its service number: it fills _listData, sets isNongshang, or finishes with
 * RESULT_OK. The set button runs collectionSettingService, which records the checked row in index
 * and either sends the setting request directly or, when isNongshang is true, first sends 7097 and
 * continues from that reply.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.ChargeCollectionPersonSettingAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.ChargeCollectionAccountInfo;
import com.pelvomex.xiaoniuandroid.model.CompanyQryParamInfo;
import com.pelvomex.xiaoniuandroid.model.OrderChargeCollectionInfo;
import com.pelvomex.xiaoniuandroid.model.VasBalanceInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;

import java.util.ArrayList;

public class ChargeCollectionPersonSettingActivity extends NiuBaseActivity
implements View.OnClickListener  {

	/**
	 * Holds the 7094 list query's parameters (queryParam, pageIndex) between searches, so each new
	 * request reuses what the search box last set.
	 */
	private NiuDataParser _niuDataParser = null;
	protected EmptyLayout mErrorLayout = null;
	private PullToRefreshListView _pullToRefreshListView = null;
	/**
	 * Given to the adapter as its backing list, so clearing or filling it here shows on screen
	 * once notifyDataSetChanged is called.
	 */
	private ArrayList<ChargeCollectionAccountInfo> _listData = new ArrayList<ChargeCollectionAccountInfo>();
	EditText search_view;
	CompanyQryParamInfo companyInfo;
	ChargeCollectionPersonSettingAdapter chargeCollectionPersonSettingAdapter;
	String vehicleID;
	String collectionID;
	/**
	 * The collector currently set, passed in by the caller; when present, the 7094 reply puts it
	 * first in the list and checks it.
	 */
	OrderChargeCollectionInfo orderChargeCollectionInfo;
	/**
	 * Set by collectionSettingService before any request, and read again when the 7097 reply
	 * arrives and in the update methods, so it must not change in between.
	 */
	int index = -1;
	NiuDialog niuDialog = null;
	/**
	 * Stays false until the 7117 reply sets it, so a set pressed before that reply arrives takes
	 * the direct path.
	 */
	boolean isNongshang = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_collection_person_setting);
		initView();
	}

	private void initView() {
		// A null queryParam asks for the unfiltered list; the search box later replaces it with
		// its trimmed text.
		_niuDataParser = new NiuDataParser(7094);
		// 显示全部客户信息
		_niuDataParser.setData("queryParam", null);
		search_view = (EditText) findViewById(R.id.search_view);
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.commonTitle).findViewById(R.id.okLl)
		.setOnClickListener(this);
		((TextView) findViewById(R.id.activity_title)).setText("设定代收人");
		((TextView) findViewById(R.id.btn_ok_sure)).setText("设定");
		companyInfo = (CompanyQryParamInfo) getIntent().getSerializableExtra("CompanyInfo");
		vehicleID = getIntent().getStringExtra("vehicleID");
		collectionID = getIntent().getStringExtra("collectionID");
		orderChargeCollectionInfo = (OrderChargeCollectionInfo) getIntent().getSerializableExtra("chargeCollect");
		search_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				//按下搜索键后，执行方法
				if(actionId==3){
					// Blank input is ignored here, so pressing search on spaces keeps the current
					// list.
					if(!"".equals(search_view.getText().toString().trim())){
						_niuDataParser.setData("queryParam", search_view.getText().toString().trim());
						mErrorLayout.setErrorType(2);
						requestData();
					}
				}
				return false;
			}
		});


		search_view.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box resets queryParam to null and reloads the full list, undoing
				// any earlier search.
				if("".equals(s.toString())){
					_niuDataParser.setData("queryParam", null);
					mErrorLayout.setErrorType(2);
					requestData();
				}
			}
		});




		// initList must run before the two requests, because it assigns mErrorLayout, which both
		// requests and their replies use.
		initList();
		commonBankQueryBalance();
		requestData();

	}
	private void initList() {
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		_pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.driver_list);
		//禁用刷新
		_pullToRefreshListView
		.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
		//绑定数据
		chargeCollectionPersonSettingAdapter = new ChargeCollectionPersonSettingAdapter(this,
				R.layout.charge_collection_setting_person_item, _listData);
		_pullToRefreshListView.setAdapter(chargeCollectionPersonSettingAdapter);
		_pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.g5)));  
		_pullToRefreshListView.getRefreshableView().setDividerHeight(ViewUtils.dip2px(this, 20));
		_pullToRefreshListView.setClickable(false);
		_pullToRefreshListView.getRefreshableView().setCacheColorHint(0);
		if (mErrorLayout != null) {
			mErrorLayout.setErrorType(2);
		}

		//刷新监听事件
		_pullToRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				_niuDataParser.setData("pageIndex", 0);
				requestData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				int page = (Integer) _niuDataParser.getDataByKey("pageIndex");
				_niuDataParser.setData("pageIndex", ++page);
				requestData();
			}
		});

		_pullToRefreshListView.getRefreshableView()
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one ahead of the data index, so row position - 1 is the
				// tapped item. Tapping it toggles its check and unchecks all others; tapping a
				// checked row leaves nothing checked.
				for(int i = 0; i < _listData.size(); i ++ ){
					if(i != position - 1 ){
						_listData.get(i).setCheck(false);
					}else{
						if(_listData.get(position - 1).isCheck()){
							_listData.get(position - 1).setCheck(false);
						}else{
							_listData.get(position - 1).setCheck(true);
						}
					}
				}
				chargeCollectionPersonSettingAdapter.notifyDataSetChanged();
			}
		});
	}
	private void requestData() {
		// Every request restarts at page 0, including those made from the pull listeners after
		// they change pageIndex.
		_niuDataParser.setData("pageIndex", 0);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7094, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_activity:
			finish();
			break;
		case R.id.okLl:
			collectionSettingService();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断
	 */
	private void collectionSettingService() {
		// chooseIndex returns -1 when nothing is checked. That is rejected only when neither
		// orderID nor dispatchBatchID was passed; with either extra, -1 goes on and means removing
		// the collector.
		index = chooseIndex();
		if(index == -1){
			if(getIntent().getStringExtra("orderID") == null){
				if(getIntent().getStringExtra("dispatchBatchID") == null){
					ToastUtils.showToast("请选择代收人");
				}else{
					if(isNongshang){
						isTransferAuthorization();//农商是否绑卡
					}else driverChargeCollectionCre(index);
				}
			}else{
				if(isNongshang){
					isTransferAuthorization();//农商是否绑卡
				}else driverChargeCollectionCre(index);
			}
		}else{
			// A checked row always leads to a request, through the 7097 check first when
			// isNongshang is set.
			if(isNongshang){
				isTransferAuthorization();//农商是否绑卡
			}else driverChargeCollectionCre(index);
		}
	}
	/**
	 * 农商是否绑卡
	 */
	private void isTransferAuthorization() {
		mErrorLayout.setErrorType(2);
		// A separate local parser, so the field's queryParam and pageIndex are left as they are.
		NiuDataParser _niuDataParser = new NiuDataParser(7097);
		_niuDataParser.setData("bankCode", "nongshang");
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7097, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	/**
	 *查询帐户信息
	 */
	private void commonBankQueryBalance() {
		mErrorLayout.setErrorType(2);
		// The reply only sets isNongshang; a failed reply for this service shows no alert.
		NiuDataParser _settingDataParser = new NiuDataParser(7117);
		NiuAsyncHttp	niuAsyncHttp = new NiuAsyncHttp(7117, this);
		niuAsyncHttp.doCommunicate(_settingDataParser.getData());
	}

	private void driverChargeCollectionCre(int index) {
		mErrorLayout.setErrorType(2);

		// orderID is checked before dispatchBatchID, so when both extras are present the order
		// path is used.
		if(getIntent().getStringExtra("orderID") == null){
			if(getIntent().getStringExtra("dispatchBatchID") == null){
				// With a collectionID, the existing setting is changed through 7096. Without one,
				// a new setting is made through 7095 for the logged-in driver. Both read _listData
				// at index, so index must be a valid row here.
				if(!TextUtils.isEmpty(collectionID)){
					NiuDataParser niuDataParser = new NiuDataParser(7096);
					niuDataParser.setData("collectionID", collectionID);
					niuDataParser.setData("collectionCompanyID", _listData.get(index).getCompanyID());
					niuDataParser.setData("collectionAccountType", _listData.get(index).getCollectionAccountType());
					niuDataParser.setData("collectionUserID", _listData.get(index).getUserID());
					NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7096, this);
					niuAsyncHttp.doCommunicate(niuDataParser.getData());
				}else{
					NiuDataParser niuDataParser = new NiuDataParser(7095);
					niuDataParser.setData("driverID", NiuApplication.getInstance().getUserInfo().getDriverID());
					niuDataParser.setData("chargeCollectionType", getIntent().getStringExtra("chargeCollectinTypeId"));
					niuDataParser.setData("collectionCompanyID", _listData.get(index).getCompanyID());
					niuDataParser.setData("collectionAccountType", _listData.get(index).getCollectionAccountType());
					niuDataParser.setData("collectionUserID", _listData.get(index).getUserID());
					// companyID and vehicleID are sent only when the caller passed them.
					if(companyInfo != null){
						niuDataParser.setData("companyID", companyInfo.getCompanyID());
					}
					if(!TextUtils.isEmpty(vehicleID)){
						niuDataParser.setData("vehicleID", vehicleID);
					}
					NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7095, this);
					niuAsyncHttp.doCommunicate(niuDataParser.getData());
				}
			}else{
				// For a batch, -1 (nothing checked) sends the removal request, and a row index
				// sends the update.
				if(index == -1){
					dispatchBatchChargeCollectionDel();
				}else {
					dispatchBatchChargeCollectionUpd();
				}
			}
		}else{
			if(index == -1){
				orderChargeCollectionDel();
			}else {
				orderChargeCollectionUpd();
			}
		}
	}
	/**
	 * Scans the whole list and keeps the last checked position. For example, checks at rows 0 and
	 * 2 give 2, and an empty list gives -1.
	 */
	private int chooseIndex() {
		int index = -1;
		if(_listData.size() > 0){
			for(int i = 0; i < _listData.size(); i ++){
				if(_listData.get(i).isCheck()){
					index = i;
				}
			}
		}
		return index;
	}



	public void setResultJsonData(JsonObject jsonObject, int nService) {
		JsonObject jsonBody;
		// The waiting state is cleared and any refresh is ended before the reply is read, so this
		// also happens for failed replies.
		mErrorLayout.setErrorType(4);
		_pullToRefreshListView.onRefreshComplete();
		Intent intent = new Intent();
		if (jsonObject != null) {
			jsonBody = (JsonObject) jsonObject.get("body");
		} else {
			jsonBody = null;
		}
		// A body with code 0 or above is treated as success. A null reply or a negative code falls
		// to the alert branch.
		if ((jsonBody != null)
				&& (jsonBody.get("code")).getAsInt() >= 0) {
			if (nService == 7094) {
				// For 7094 the list is cleared even if content is JsonNull, which then shows the
				// no-data message below.
				_listData.clear();
			}
			if(!(jsonBody.get("content") instanceof JsonNull)){
				// If content is missing rather than JsonNull, this cast yields null.
				JsonObject jsonContent = jsonBody
						.get("content") instanceof JsonNull ? null
								: (JsonObject) jsonBody
								.get("content");
				switch (nService) {
				case 7094: {
					if (jsonContent != null  && !(jsonContent.get("arrChargeCollectionAccountInfo") instanceof JsonNull)) {
						JsonArray chargeCollectionAccountInfo = (JsonArray) jsonContent
								.get("arrChargeCollectionAccountInfo");
						ArrayList<ChargeCollectionAccountInfo> resultListData = Utils
								.getListFromJson(chargeCollectionAccountInfo,
										new TypeToken<ArrayList<ChargeCollectionAccountInfo>>() {
								}.getType());
						// The current collector is added before the server rows. For example, with
						// the current company A and returned companies B, A, C, the list becomes
						// current A (checked), B, C.
						if(orderChargeCollectionInfo != null){
							ChargeCollectionAccountInfo item = new ChargeCollectionAccountInfo();
							item.setCheck(true);
							item.setCompanyID(orderChargeCollectionInfo.getCollectionCompanyID());
							item.setUserID(orderChargeCollectionInfo.getCollectionUserID());
							item.setCollectionAccountType(orderChargeCollectionInfo.getCollectionAccountType());
							item.setUserName(orderChargeCollectionInfo.getCollectionUserName());
							item.setMobile(orderChargeCollectionInfo.getCollectionMobile());
							item.setCompanyName(orderChargeCollectionInfo.getCollectionCompanyName());
							_listData.add(item);
						}
						
						if(resultListData != null && resultListData.size() > 0){
							for(int i = 0; i < resultListData.size(); i ++){
								if(orderChargeCollectionInfo != null){
									if(!TextUtils.isEmpty(resultListData.get(i).getCompanyID())){
										// Only the first server row with the same company ID is
										// removed, and then the loop stops, so a later duplicate
										// would stay.
										if(resultListData.get(i).getCompanyID().equals(orderChargeCollectionInfo.getCollectionCompanyID())){
											//新建代收人和当前代收人相同。删除
											resultListData.remove(i);
											break;
										}
									}
								}
							}
							_listData.addAll(resultListData);
						}
					}
					break;
				}
				// Finishes here only when content is present, unlike 7096, 7099 and 7102 below.
				case 7095: {
					setResult(RESULT_OK, intent);
					finish();
					break;
				} case 7097:{
					JsonElement isAuth = jsonContent
							.get("isAuth") instanceof JsonNull ? null
									: jsonContent
									.get("isAuth");
					// Any isAuth value other than "0" counts as bound and goes on with the index
					// chosen earlier; a null or "0" shows the prompt dialog.
					if(isAuth != null && !isAuth.getAsString().equals("0")){//已绑卡
						driverChargeCollectionCre(index);
					}else//未绑卡
					{
						showDialog();
					}
					break;
				}
				case 7117:{
					VasBalanceInfo vasBalanceInfo =  Utils.getObjectFromJson(jsonContent, VasBalanceInfo.class);
					// isNongshang becomes true only on an exact match with this path; any other or
					// empty url leaves it false.
					if( vasBalanceInfo != null && !TextUtils.isEmpty(vasBalanceInfo.getUrl()) && vasBalanceInfo.getUrl().equals("nsBank/account")){
						isNongshang = true;
					}
					break;
				}
				default:
					break;
				}

			}
			if(nService == 7094){
				chargeCollectionPersonSettingAdapter.notifyDataSetChanged();
			}
			// Shown after notifyDataSetChanged, so an empty result shows the invite message over
			// an empty list.
			if((nService == 7094) && (_listData == null || _listData.size() == 0)){
				mErrorLayout.setNoDataContent("平台上没有找到该用户，您可以邀请TA来注册！");
				mErrorLayout.setErrorType(7);
			}
			// These three finish once the body code is successful, whatever the content holds.
			if(nService == 7096 || nService == 7099 || nService == 7102){
				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			// Failures of the 7117 query are silent; every other failed service shows the body's
			// message.
			if(nService != 7117){
				ViewUtils.alertMessage(this, jsonBody);
			}
		}
	}

	/**
	 * The confirm button opens NewsActivity on the account page and dismisses the dialog. The
	 * cancel button only dismisses it, so nothing is sent and the user can press set again.
	 */
	private void showDialog() {
		niuDialog = ViewUtils.showNiuDialog(ChargeCollectionPersonSettingActivity.this,
				getResources().getString(R.string.title_dialog),
				getResources().getString(R.string.collection_dialog_show),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ChargeCollectionPersonSettingActivity.this, NewsActivity.class);
						StringBuilder sb = new StringBuilder();
						sb.append("https://app.example/api/appApi/")
						.append("nsBank/account");
						// The page path equals the url that makes the 7117 reply set isNongshang.
						intent.putExtra("url", sb.toString());
						intent.putExtra("name", getResources().getString(R.string.title_account));
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
						niuDialog.dismiss();
					}
				}, null, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						niuDialog.dismiss();
					}
				} , null, false);


	}
	/**
	 * 修改运单指派代收人
	 */
	private void orderChargeCollectionUpd() {
		// Sends the order ID with the selected row's company, account type and user, and the type
		// passed in as chargeCollectinTypeId.
		NiuDataParser niuDataParser = new NiuDataParser(7099);
		niuDataParser.setData("orderID", getIntent().getStringExtra("orderID"));
		niuDataParser.setData("chargeCollectionType", getIntent().getStringExtra("chargeCollectinTypeId"));
		niuDataParser.setData("collectionCompanyID", _listData.get(index).getCompanyID());
		niuDataParser.setData("collectionAccountType", _listData.get(index).getCollectionAccountType());
		niuDataParser.setData("collectionUserID", _listData.get(index).getUserID());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7099, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}
	/**
	 * 解绑运单代收人
	 */
	private void orderChargeCollectionDel() {
		// Uses the same service as the order update but sends only orderID, with no collector
		// fields; this is the path taken when no row is checked.
		NiuDataParser niuDataParser = new NiuDataParser(7099);
		niuDataParser.setData("orderID", getIntent().getStringExtra("orderID"));
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7099, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}
	/**
	 * 修改调度代收人
	 */
	private void dispatchBatchChargeCollectionUpd() {
		// Like the order update but keyed by dispatchBatchID on service 7102; index must point at
		// a checked row.
		NiuDataParser niuDataParser = new NiuDataParser(7102);
		niuDataParser.setData("dispatchBatchID", getIntent().getStringExtra("dispatchBatchID"));
		niuDataParser.setData("chargeCollectionType", getIntent().getStringExtra("chargeCollectinTypeId"));
		niuDataParser.setData("collectionCompanyID", _listData.get(index).getCompanyID());
		niuDataParser.setData("collectionAccountType", _listData.get(index).getCollectionAccountType());
		niuDataParser.setData("collectionUserID", _listData.get(index).getUserID());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7102, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}
	/**
	 * 解绑调度代收人
	 */
	private void dispatchBatchChargeCollectionDel() {
		// Sends only dispatchBatchID on 7102; the reply finishes the activity with RESULT_OK, as
		// the update does.
		NiuDataParser niuDataParser = new NiuDataParser(7102);
		niuDataParser.setData("dispatchBatchID", getIntent().getStringExtra("dispatchBatchID"));
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7102, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}
}
