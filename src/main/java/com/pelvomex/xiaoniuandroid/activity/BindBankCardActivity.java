/*
 * Shows a bank-card binding form (bank, cardholder name, card number, city, opening bank) and
 * submits it. Unless the screen is opened from settlement, onCreate sends a 1225 request for the
 * current user, and setResultJsonData fills the form from the first returned BankCardBindInfo.
 * Loading that binding sets _bIsUpdate and seeds niuDataParser. The bank and city pickers write
 * their codes into niuDataParser, and Next validates and then copies the text fields in. It then
 * either posts a 1224 request directly or, when a binding already exists, hands the parser to
 * SecureVerifyActivity. The OK button of the success dialog reloads the data, and in settlement
 * mode that reload closes the screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.BankCardBindInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 绑定银行卡
 * */
public class BindBankCardActivity extends NiuBaseActivity implements View.OnClickListener{

	private final static int REQUEST_CODE_BANK = 1;			//选择银行
	private final static int REQUEST_CODE_CITY_BANK_CARD = 2;	//选择所在城市
	private final static int ACTIVITY_BIND_BANK_CARD = 3;			//修改成功返回
	/**
	 * Static, so the value set by the latest onCreate is seen by every instance. It is -1 when the
	 * fromActivity extra is absent, and it is compared with SETTLE to decide whether to load on
	 * start and whether a reload closes the screen.
	 */
	public static int toBindBankCard = -1;
	/**
	 * Rebuilt on each load request and holds only bindUserID.
	 */
	private NiuDataParser _niuDataParser = null;
	/**
	 * 更改数据请求Dataparser
	 * */
	private NiuDataParser niuDataParser = null;
	private EmptyLayout mErrorLayout;
	/**
	 * 银行
	 * */
	private NiuItem bankName;
	
	/**
	 * 持卡人姓名
	 * */
	private NiuItem bankCardName;

	/**
	 * 卡号
	 * */
	private NiuItem bankCardNumber;

	/**
	 * 开户省市
	 * */
	private NiuItem bankCardAddress;
	
	/**
	 * 开户行
	 * */
	private NiuItem bank_deposit;
	/**
	 * 下一步
	 * */
	private Button btnNext;
	/**
	 * Cleared on each 1225 response before the parsed bindings are added, so it never mixes old
	 * and new results; only element 0 is used.
	 */
	private ArrayList<Object> _listData = new ArrayList<Object>();
	/**
	 * 绑定信息
	 * */
	private BankCardBindInfo bankCardBindInfo = null;
	public final static int SETTLE = 0;//结算
	/**
	 * True only after a load returned at least one binding. It decides between direct submit and
	 * the verification screen, whether the bank picker preselects a code, and whether RESULT_OK is
	 * returned in settlement mode.
	 */
	private boolean _bIsUpdate = false; // 是否更新
	
	private static NiuDialog niuDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_bankcard);
		toBindBankCard = getIntent().getIntExtra("fromActivity", -1);
		initView();		
		// niuDataParser must exist before any load response arrives, because pullDataToView calls
		// initData on it.
		niuDataParser = new NiuDataParser(1224);
		// In settlement mode nothing loads on start, so the form begins empty and _bIsUpdate stays
		// false until a later reload.
		if(toBindBankCard != SETTLE)// 不是从结算进入时发送从服务器查询数据请求
			doServiceData();
	}

	

	private void initView() {
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller gets RESULT_OK only when it entered from settlement and a binding has
				// since been loaded; otherwise the result is left unset.
				if(_bIsUpdate && toBindBankCard == SETTLE) {
					setResult(RESULT_OK, getIntent());
				}
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		});
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		// The error layout type is set only when a load request is sent; setResultJsonData
		// switches it to 4 on every response.
		if(toBindBankCard != SETTLE){
			mErrorLayout.setErrorType(2);
		}		
		
		bankName = (NiuItem) findViewById(R.id.bankName);
		bankCardName = (NiuItem) findViewById(R.id.bankCardName);
		bankCardNumber = (NiuItem) findViewById(R.id.bankCardNumber);
		bankCardAddress = (NiuItem) findViewById(R.id.bankCardAddress);
		bank_deposit = (NiuItem) findViewById(R.id.bank_deposit);
		btnNext = (Button) findViewById(R.id.btnNext);
		
		bankName.setOnClickListener(this);
		bankCardAddress.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}
	
	/**
	 * 数据回显
	 * */
	private void pullDataToView() {
		String strBankName = null;
		String username = null;
		String bankAccount = null;
		String bankCity = null;
		String openingBank = null;
		// The flag is reset first, so it reflects only whether bankCardBindInfo is present now;
		// with null, every field is cleared to empty text.
		_bIsUpdate = false;
		if (bankCardBindInfo != null) {
			_bIsUpdate = true;
			strBankName = bankCardBindInfo.getBankName();
			username = bankCardBindInfo.getUserName();
			bankAccount = bankCardBindInfo.getBankAccount();
			bankCity = bankCardBindInfo.getBankCity();
			openingBank = bankCardBindInfo.getOpeningBank();
			// Seeds the submit parser with the loaded binding. _bIsUpdate only becomes true
			// alongside this seeding, and that is when onClick asks the parser for bankcode.
			niuDataParser.initData(bankCardBindInfo);
		}
		bankName.setExtContent(TextUtils.isEmpty(strBankName) ? "" : strBankName);
		bankCardName.setEditContent(TextUtils.isEmpty(username) ? "" : username);
		bankCardNumber.setEditContent(TextUtils.isEmpty(bankAccount) ? "" : bankAccount);
		// The full city string stays in bankCardBindInfo; only the short name is displayed.
		bankCardAddress.setExtContent(TextUtils.isEmpty(bankCity) ? "" : DisplayUtils.getCityShortName(bankCity));
		bank_deposit.setEditContent(TextUtils.isEmpty(openingBank) ? "" : openingBank);
	}

	/**
	 * 处理数据
	 * */
	private void doServiceData() {
		// A fresh parser per call keeps repeated loads from carrying earlier keys.
		_niuDataParser = new NiuDataParser(1225);
		_niuDataParser.setData("bindUserID", NiuApplication.getInstance().getCurrentUserID());
		NiuAsyncHttp _niuAsyncHttp = new NiuAsyncHttp(1225, this);
		_niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	/**
	 * Handles the responses of both requests, told apart by nService. A missing body or a negative
	 * code shows an alert, and a JsonNull content does nothing.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		mErrorLayout.setErrorType(4);
		JsonObject jsonBody = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
			// 给出提示
			ViewUtils.alertMessage(this, jsonBody);
		} else {
			if (!(jsonBody.get("content") instanceof JsonNull)) {
				JsonObject jsonContent = (JsonObject) jsonBody.get("content");
				if (nService == 1225) {
					JsonArray jsonArray = (JsonArray) jsonContent
							.get("arrBankCardBindInfo");
					ArrayList<?> ownerModels = Utils.getListFromJson(jsonArray,
							new TypeToken<ArrayList<BankCardBindInfo>>() {
							}.getType());
					if (_listData != null) {
						_listData.removeAll(_listData);
					}
					// With an empty array, bankCardBindInfo keeps its previous value and the form
					// is left unchanged.
					if (ownerModels != null && ownerModels.size() > 0) {
						_listData.addAll(ownerModels);
						// 已绑定的银行卡信息数据
						bankCardBindInfo = (BankCardBindInfo) _listData.get(0);
						pullDataToView();
					}
					// Example: opened from settlement, the user submits a new card, 1224 succeeds,
					// and the dialog's OK triggers a 1225 load. One binding comes back, _bIsUpdate
					// becomes true, and the screen finishes with RESULT_OK.
					if(toBindBankCard == SETTLE){
						if(_bIsUpdate) {
							setResult(RESULT_OK, getIntent());
						}
						finish();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
					}
				} else if (nService == 1224) {
					// The dialog's OK reloads the binding, which refreshes the form or closes the
					// screen in settlement mode.
					alertMessage(this, getResources().getString(R.string.msg_bind_bank_card_success));
				}
			}
		}
	}
	
	/**
	 * 浮层消息提示
	 * */
	public void alertMessage(Context context, String strMessage) {
		// The dialog reference is held application-wide. While one is set, a new message is not
		// shown; OK reloads the data and clears the reference so later alerts can appear.
		if (NiuApplication.getInstance().getNiuDialog() == null) {
			NiuApplication.getInstance().setNiuDialog(ViewUtils.showNiuDialog(
					context,
					context.getResources().getString(R.string.title_dialog),
					strMessage, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doServiceData();
							NiuApplication.getInstance().getNiuDialog().dismiss();
							NiuApplication.getInstance().setNiuDialog(null);
						}
					}, context.getResources().getString(
							R.string.msg_btn_ok), null, null, true));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent is ignored, and resultCode is not checked.
		if(data != null){
			HashMap<String, Object> hmValuationMode = null;
			switch(requestCode)
			{
				case REQUEST_CODE_BANK:
					// 获取选择结果数据
					hmValuationMode = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
					// The parser gets the dictionary id for submission, while the item shows the
					// name.
					niuDataParser.setData("bankcode", hmValuationMode.get("dict_id"));
					bankName.setExtContent((String)hmValuationMode.get("dict_name"));
					break;
				case REQUEST_CODE_CITY_BANK_CARD:
					// The city code is submitted; the city name is only displayed, in shortened
					// form.
					niuDataParser.setData("bankCityCode", data.getStringExtra("CITY_CODE"));
					bankCardAddress.setExtContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
					break;
				// Shown whenever SecureVerifyActivity returns non-null data.
				case ACTIVITY_BIND_BANK_CARD:
					alertMessage(this, getResources().getString(R.string.msg_modify_bank_card_success));
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
			// The bank picker preselects the current bankcode only when a binding was loaded;
			// otherwise it passes an empty string.
			case R.id.bankName:
				((NiuApplication)getApplication()).getDictSelectedItem(BindBankCardActivity.this, true, "bank_code", !_bIsUpdate ? "" : niuDataParser.getDataByKey("bankcode").toString(), REQUEST_CODE_BANK);
				break;
			case R.id.bankCardAddress:
				
				((NiuApplication)getApplication()).getCity(this, 3, true, REQUEST_CODE_CITY_BANK_CARD);
				
				break;
			case R.id.btnNext:
				doCommit();
				break;
		}
	}
	
	
	/**
	 * Only the three typed fields are copied here. The bank code and city code reach the parser
	 * through the pickers or from the seeded binding.
	 */
	public void prepareSubmitData()
	{
		String strBankName = bankName.getExtContentText();
		String username = bankCardName.getEditContent();
		String bankAccount = bankCardNumber.getEditContent();
		String bankCity = bankCardAddress.getExtContentText();
		String openingBank = bank_deposit.getEditContent();
		
		niuDataParser.setData("userName", username);
		niuDataParser.setData("bankAccount", bankAccount);
		niuDataParser.setData("openingBank", openingBank);
	}
	

	/**
	 * 提交服务器数据
	 */
	private void doCommit() {
		// Nothing is copied or sent unless every field is filled.
		if(doVerify()) {
			prepareSubmitData();
			// A new binding posts right away with service 1224; changing an existing one first
			// goes through SecureVerifyActivity, and its return triggers the modify-success alert.
			if(!_bIsUpdate) {
				NiuAsyncHttp _niuAsyncHttp = new NiuAsyncHttp(1224, BindBankCardActivity.this);
				_niuAsyncHttp.doCommunicate(niuDataParser.getData());
			}else {
				Intent intent = new Intent(this, SecureVerifyActivity.class);
				// The whole parser travels as the CONDITIONS extra.
				intent.putExtra("CONDITIONS", niuDataParser);
				startActivityForResult(intent, ACTIVITY_BIND_BANK_CARD);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}		
		}
	}
	
	/**
	 * 输入内容验证
	 * */
	private boolean doVerify() {
		// Fields are checked in form order, and only the first empty one is reported.
		boolean isVerify = true;
		String strBankName = bankName.getExtContentText();
		String username = bankCardName.getEditContent();
		String bankAccount = bankCardNumber.getEditContent();
		String bankCity = bankCardAddress.getExtContentText();
		String openingBank = bank_deposit.getEditContent();
		if(TextUtils.isEmpty(strBankName)) {
			Toast.makeText(this, "银行不能为空!", Toast.LENGTH_LONG).show();
			isVerify = false;
		}else if(TextUtils.isEmpty(username)) {
			Toast.makeText(this, "持卡人姓名不能为空!", Toast.LENGTH_LONG).show();
			isVerify = false;
		}else if(TextUtils.isEmpty(bankAccount)) {
			Toast.makeText(this, "卡号不能为空!", Toast.LENGTH_LONG).show();
			isVerify = false;
		}else if(TextUtils.isEmpty(bankCity)) {
			Toast.makeText(this, "开户省市不能为空!", Toast.LENGTH_LONG).show();
			isVerify = false;
		}else if(TextUtils.isEmpty(openingBank)) {
			Toast.makeText(this, "开户行不能为空!", Toast.LENGTH_LONG).show();
			isVerify = false;
		}
		return isVerify;
	}
}
