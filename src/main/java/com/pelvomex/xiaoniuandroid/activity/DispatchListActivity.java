/*
 * Lists dispatches loaded by the parent NiuListActivity through service 612 and lets the user
 * narrow them by origin city, destination city, audit status and dispatch status. Every filter
 * writes a key on the shared parser from getNiuDataParser and calls doService to reload. onCreate
 * also requests the company settings (service 215); the reply is parsed into a static field that
 * freightSettleSwitch reads. onStart can forward once to the add or detail screen, depending on
 * the TRIGGER_EVENT extra. The newest instance is kept in the static instance field.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet4WeChat;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheetConfig;
import com.pelvomex.xiaoniuandroid.actionsheet.MenuConfig;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CompanySettingInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

public class DispatchListActivity extends NiuListActivity implements
		View.OnClickListener {
	/**
	 * Tag sent as the ACTIVITY_FROM extra when the add screen is opened from a trigger event. The
	 * add button sends a different tag.
	 */
	public static final String ACTIVITY_FROM = "DispatchListActivity";
	/**
	 * Set to this after super.onCreate; each new instance overwrites it.
	 */
	public static DispatchListActivity instance = null;
	private String _strBiz = null;
	/**
	 * Read in onStart and set to null before the forward, so a later onStart does not open the
	 * same screen again.
	 */
	private String _strTriggerEvent = null;
	private String fromActivity;		//从哪个页面跳转过来的
	private boolean _bFromOrder = false;

	/**
	 * Static, so freightSettleSwitch works without an instance. It is shared by all instances and
	 * stays null until a 215 reply with content is parsed.
	 */
	private static CompanySettingInfo companySettingInfo;

	//底部弹出块实例化。
	ActionSheet4WeChat _sheet = new ActionSheet4WeChat();

	/**
	 * Holds the audit-status choices. It is filled at the end of onCreate and shown by the
	 * three_layout click.
	 */
	ActionSheetConfig _asc = new ActionSheetConfig();

	TextView three_textView;

	TextView tv_all,tv_unconfirmed, tv_executing, tv_finished;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		_strBiz = getIntent().getStringExtra("BIZ");
		_strTriggerEvent = getIntent().getStringExtra("TRIGGER_EVENT");
		fromActivity = getIntent().getStringExtra("ACTIVITY_FROM");		//从哪个页面过来的
		// Handed to super.onCreate in place of savedInstanceState. The optional keys below are
		// added only when their extras are non-empty.
		Bundle bundle = new Bundle();

		bundle.putInt("SERVICE", 612);
		bundle.putInt("LIST_VIEW_ID", R.id.dispatch_list);
		
		if(!TextUtils.isEmpty(fromActivity)) {
			bundle.putString("ACTIVITY_FROM", fromActivity);
		}

		String strdispatchStatus = getIntent().getStringExtra("dispatchStatus");
		if(!TextUtils.isEmpty(strdispatchStatus)) {
			bundle.putString("dispatchStatus", strdispatchStatus);
		}

		String strOrderID = getIntent().getStringExtra("orderID");
		if (!TextUtils.isEmpty(strOrderID)) {
			bundle.putString("ORDER_ID", strOrderID);
			// Marks that an orderID extra was supplied.
			_bFromOrder = true;
		}

		super.onCreate(bundle);
		// Assigned only after super.onCreate has run with the bundle.
		instance = this;

		//公司类型为2541010时隐藏标题栏右边的添加按钮，否则响应点击
		if (!TextUtils.isEmpty(NiuApplication.getInstance().getCompanyInfo().getCompanyType())
				&& NiuApplication.getInstance().getCompanyInfo().getCompanyType()
				.equalsIgnoreCase("2541010")) {
			findViewById(R.id.btn_add_activity).setVisibility(View.INVISIBLE);
		}
		else {
			findViewById(R.id.btn_add_activity).setOnClickListener(this);
		}
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btn_search_activity).setVisibility(View.GONE);

		
        menu_tv.add(new MenuConfig.Builder(R.drawable.send_friend_icon,getString(R.string.send_friend_img_text)).build());

		//如果是从其他页面跳转过来的  隐藏搜索和添加按钮  并修改标题
		if (!TextUtils.isEmpty(fromActivity)) {
			// Hides both title buttons and swaps the title whenever an ACTIVITY_FROM extra is
			// present, even if the company type check above attached the add listener.
			findViewById(R.id.btn_search_activity).setVisibility(View.GONE);
			findViewById(R.id.btn_add_activity).setVisibility(View.GONE);
			((TextView) findViewById(R.id.activity_title)).setText(getResources().getString(R.string.desc_add_insurance));
		}

		//获取平台的公司设置信息
		getPlatformCompanySettingInfo();

		findViewById(R.id.address_top_menu).setVisibility(View.VISIBLE);
		findViewById(R.id.status_top_menu).setVisibility(View.VISIBLE);
		findViewById(R.id.one_layout).setOnClickListener(this);
		findViewById(R.id.two_layout).setOnClickListener(this);
		findViewById(R.id.three_layout).setOnClickListener(this);
		three_textView = (TextView) findViewById(R.id.three_textView);

		tv_unconfirmed = (TextView) findViewById(R.id.tv_unconfirmed);
		tv_executing = (TextView) findViewById(R.id.tv_executing);
		tv_finished = (TextView) findViewById(R.id.tv_finished);
		tv_all = (TextView) findViewById(R.id.tv_all);

		// Overrides the layout text of this tab; its click filters by status 1141010.
		tv_executing.setText("已装运");
		findViewById(R.id.tv_unconfirmed).setOnClickListener(this);
		findViewById(R.id.tv_executing).setOnClickListener(this);
		findViewById(R.id.tv_finished).setOnClickListener(this);
		findViewById(R.id.tv_all).setOnClickListener(this);


		_asc.isDismissCancel = true;
		// The label order matches the texts set by cases 1 to 4 in onActionSheetItemSelected. For
		// example, case 3 shows 审核通过 and filters by 2522200.
		_asc.actionSheetStrings = new String[] { "全部", "待审核", "审核通过", "审核不通过" };
		_asc.colors = new int[]{getResources().getColor(R.color.g3),getResources().getColor(R.color.g3),getResources().getColor(R.color.g3),getResources().getColor(R.color.g3)};
		_asc.actionsheetStyle = 1;
	}

	/**
	 * Opens the inherited grid menu and shows the given batch id as a toast; the id is not used
	 * otherwise.
	 */
	public void showMoreMenu(String dispatchBatchID){
		this.showGridViewMoreMenu();
		ToastUtils.showToast(dispatchBatchID);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK, so this branch runs when the city picker returns anything
		// else, such as a cancel. It then clears that side's city filter, restores the placeholder
		// label and reloads.
		if (resultCode != -1) {
			if (requestCode == REQUEST_CODE_CITY_FROM) {
				getNiuDataParser().setData("deliveryCityCode", null);
				getNiuDataParser().setData("deliveryCity", null);
				((TextView) findViewById(R.id.one_textView)).setText("发货地");
				doService();
			}
			else if(requestCode == REQUEST_CODE_CITY_TO) {
				getNiuDataParser().setData("destinationCityCode", null);
				getNiuDataParser().setData("destinationCity", null);
				((TextView) findViewById(R.id.two_textView)).setText("收货地");
				doService();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (_strTriggerEvent != null) {
			// Each branch clears the trigger first and then starts its screen for a result with
			// request code 1.
			if (_strTriggerEvent.equalsIgnoreCase("CREATE_DISPATCH")) {
				_strTriggerEvent = null;

				Intent k = new Intent(this, DispatchAddActivity.class);
				k.putExtra("ACTIVITY_FROM",  DispatchListActivity.ACTIVITY_FROM);
				startActivityForResult(k, 1);
			} else if (_strTriggerEvent.equalsIgnoreCase("DISPATCH_DETAIL")) {
				_strTriggerEvent = null;

				Intent k = new Intent(this, DispatchDetailActivity.class);
				// Forwards the DISPATCH_ID extra unchanged as dispatchID.
				k.putExtra("dispatchID", getIntent().getStringExtra("DISPATCH_ID"));
				startActivityForResult(k, 1);
			} else if (_strTriggerEvent.equalsIgnoreCase("DISPATCH_STATUS_UPD")) {
				_strTriggerEvent = null;

				// This branch expects a DISPATCH_ABSTRACT_INFO extra; its id and status are passed
				// on to the detail screen.
				DispatchAbstractInfo2 dispatchAbstractInfo = (DispatchAbstractInfo2) getIntent().getSerializableExtra("DISPATCH_ABSTRACT_INFO");

				Intent k = new Intent(this, DispatchDetailActivity.class);
				k.putExtra("TRIGGER_EVENT", "DISPATCH_STATUS_UPD");
				k.putExtra("dispatchID", dispatchAbstractInfo.getDispatchID());
				k.putExtra("DISPATCH_STATUS", dispatchAbstractInfo.getDispatchStatus());
				startActivityForResult(k, 1);
			}
		}
	}

	/**
	 * Row taps are not handled in this activity.
	 */
	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Returns the BIZ extra read in onCreate, or null if it was absent.
	 */
	public String getClickBIZ() {
		return _strBiz;
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_activity:
				Intent k = new Intent(this, DispatchAddActivity.class);
					k.putExtra("ACTIVITY_FROM",  "DispatchListActivityAdd");
					startActivity(k);
					overridePendingTransition(R.anim.slide_down_in,
							R.anim.slide_none);
			break;
		case R.id.btn_back_activity:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.btn_search_activity:
			Intent k1 = new Intent(this, DispatchSearchActivity.class);
			// Passes the current filter parser so the search screen can start from it. The result
			// returns with ACTIVITY_DISPATCH_SEARCH.
			k1.putExtra("CONDITIONS", getNiuDataParser());
			startActivityForResult(k1, ACTIVITY_DISPATCH_SEARCH);
			
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_none);			
			break;
		case R.id.one_layout:
			((NiuApplication)getApplication()).getCity(DispatchListActivity.this, 3, false, REQUEST_CODE_CITY_FROM);
			break;
		case R.id.two_layout:
			((NiuApplication)getApplication()).getCity(DispatchListActivity.this, 3, false, REQUEST_CODE_CITY_TO);
			break;
		case R.id.three_layout:			// 审核状态选择
			// Cancelling the sheet clears the audit filter just as 全部 does, but restores the
			// placeholder label instead.
			_sheet.show(DispatchListActivity.this, _asc, this,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					three_textView.setText("审核状态");
					getNiuDataParser().setData("orderAuditorStatus", null);
					doService();
				}
			});
			break;
		case R.id.tv_all:
			//全部
			getNiuDataParser().setData("dispatchStatus", null);
			doService();
			tvChangeShow(tv_all);
			break;
		case R.id.tv_unconfirmed:
			//未确认
			getNiuDataParser().setData("dispatchStatus", "1141000");
			doService();
			tvChangeShow(tv_unconfirmed);
			break;
		case R.id.tv_executing:
			//已装运
			getNiuDataParser().setData("dispatchStatus", "1141010");
			doService();
			tvChangeShow(tv_executing);
			break;
		case R.id.tv_finished:
			getNiuDataParser().setData("dispatchStatus", "1141030");
			doService();
			tvChangeShow(tv_finished);
			break;
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void tvChangeShow(TextView tv) {
		tv_unconfirmed.setTextColor(getResources().getColor(R.color.g2));
		tv_unconfirmed.setBackgroundResource(0);
		tv_executing.setTextColor(getResources().getColor(R.color.g2));
		tv_executing.setBackgroundResource(0);
		tv_finished.setTextColor(getResources().getColor(R.color.g2));
		tv_finished.setBackgroundResource(0);

		tv_all.setTextColor(getResources().getColor(R.color.g2));
		tv_all.setBackgroundResource(0);

		tv.setTextColor(getResources().getColor(R.color.colorSelectRed));
		tv.setBackground(getResources().getDrawable(R.drawable.textview_bottom_red));
	}

	/**
	 * 获取平台的公司设置信息
	 */
	private void getPlatformCompanySettingInfo() {
		UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
		// A separate parser keeps the list filters untouched. The reply arrives in
		// setResultJsonData with nService 215.
		NiuDataParser _settingDataParser = new NiuDataParser(215);
		_settingDataParser.setData("companyId", userInfo.getCompanyInfo().getCompanyID());

		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(215, this);
		niuAsyncHttp.doCommunicate(_settingDataParser.getData());
	}

	@Override
	public void setResultJsonData(JsonObject resultData, int nService) {

		JsonObject jsonBody = null;

		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		// The 215 reply is handled here, but every reply, this one included, still goes to super
		// below.
		if (nService == 215) {

			// A non-negative code with non-null content replaces companySettingInfo. On failure
			// the alert is shown and any earlier value is kept.
			if(jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
				JsonObject jsonContent = null;

				if (!(jsonBody.get("content") instanceof JsonNull)) {
					jsonContent = (JsonObject) jsonBody.get("content");
				}

				if (jsonContent != null) {
					companySettingInfo = Utils.getObjectFromJson(jsonContent.get("companySettingInfo"),
							CompanySettingInfo.class);
				}
			}
			else {
				ViewUtils.alertMessage(this, jsonBody);
			}
		}

		super.setResultJsonData(resultData, nService);
	}


	public static String freightSettleSwitch(){
		// Returns null until a setting has been parsed.
		return companySettingInfo != null ? companySettingInfo.getFreightSettleSwitch() : null;
	}

	@Override
	public void onActionSheetItemSelected(Activity activity, int whichButton) {

		// Cases 1 to 4 set the label and orderAuditorStatus, then reload. Any other value is
		// ignored.
		switch (whichButton) {
			case 1:
				three_textView.setText("全部");
				getNiuDataParser().setData("orderAuditorStatus", null);
				doService();
				break;
			case 2:
				three_textView.setText("待审核");
				getNiuDataParser().setData("orderAuditorStatus", "2522100");
				doService();
				break;
			case 3:
				three_textView.setText("审核通过");
				getNiuDataParser().setData("orderAuditorStatus", "2522200");
				doService();
				break;
			case 4:
				three_textView.setText("审核不通过");
				getNiuDataParser().setData("orderAuditorStatus", "2522201");
				doService();
				break;

			default:
				break;
		}
	}

}
