/*
 * Runs the registration screen. On creation it shows a consent dialog and asks service 7091 for
 * company types, which reveals the matching role rows. The user then picks a shipper, driver or
 * logistics role, requests a captcha for the entered mobile (service 102) and submits (service
 * 117). Replies for 7091 and 102 land in the two-argument setResultJsonData, while the
 * one-argument overload reads the registration reply, stores the user and opens the next screen by
 * role. A Timer thread counts down the captcha cooldown and posts each second to a main-thread
 * Handler that updates the button.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.inputverification.VerifyUtils;
import com.pelvomex.xiaoniuandroid.model.DictionaryInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.AppConfig;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */
public class UserCenterRegisterActivity extends NiuBaseActivity implements View.OnClickListener
{
	private String _strCaptcha = null;
	private TextView btnCaptcha = null;
	NiuDataParser niuDataParser = null;
	NiuAsyncHttp niuAsyncHttp = null;
	private boolean isDriver = false;
	private NiuDialog niuDialog = null;
	private boolean _isVisible = false;
	private TextView agreement_detail_link;
	private CheckBox checkBox;
	/**
	 * Role code set by the three role buttons. It stays null until one is tapped, and doVerify
	 * blocks submission while it is empty.
	 */
	String companyType = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_register);

		btnCaptcha = (TextView) findViewById(R.id.btnCaptcha);

		((TextView) findViewById(R.id.activity_title)).setText(getTitle());

		this.checkBox = (CheckBox) this.findViewById(R.id.chkItem);
		// The agreement box starts checked, so the next-step button starts enabled; unticking it
		// disables that button in onClick.
		this.checkBox.setChecked(true);
		this.checkBox.setOnClickListener(this);

		// 点击协议查看详细内容
		this.agreement_detail_link = (TextView) this.findViewById(R.id.agreement_detail_link);
		this.agreement_detail_link.setOnClickListener(this);

		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		findViewById(R.id.btnNextStep).setOnClickListener(this);
		findViewById(R.id.tvShipper).setOnClickListener(this);// 货主
		findViewById(R.id.tvDriver).setOnClickListener(this);// 司机
		findViewById(R.id.tvLogisticsComapny).setOnClickListener(this);// 物流商
		btnCaptcha.setOnClickListener(this);

		// The consent dialog opens on every creation. The listener paired with the agree label
		// only dismisses it; the one paired with the logout label closes this activity.
		this.niuDialog = ViewUtils.showNiuDialog(this, this.getResources().getString(R.string.title_register_dialog_title), this
		        .getResources().getString(R.string.title_register_dialog_context),
		        new View.OnClickListener()
		        {
			        @Override
			        public void onClick(View v)
			        {
				        UserCenterRegisterActivity.this.niuDialog.dismiss();
			        }

		        }, this.getResources().getString(R.string.msg_btn_agree),
		        new View.OnClickListener()
		        {
			        @Override
			        public void onClick(View v)
			        {
				        UserCenterRegisterActivity.this.finish();
			        }

		        }, this.getResources().getString(R.string.msg_btn_logout), true);

		// 注册时候用到这个,用户注册公司类型获取
		this.getDictForType();
	}

	private void getDictForType()
	{
		NiuDataParser niuDataParser = new NiuDataParser(7091);
		niuDataParser.setData("type", "company_type");
		niuAsyncHttp = new NiuAsyncHttp(7091, this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}

	@SuppressWarnings("unchecked")
	public void setResultJsonData(JsonObject resultData, int nService)
	{
		JsonObject jsonBody = (resultData != null) ? (JsonObject) resultData.get("body") : null;
		JsonObject jsonContent = null;
		// A reply counts as success only if it has a body whose code is zero or more. A missing
		// body or a negative code falls to the error branch.
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0)
		{
			// A JSON null content becomes a Java null rather than a failed cast.
			jsonContent = (!(jsonBody.get("content") instanceof JsonNull)) ? (JsonObject) jsonBody.get("content") : null;

			switch (nService)
			{
				case 102:
					this._strCaptcha = jsonContent.get("captcha").getAsString();
					if (AppConfig.LOG)
					{
						Log.d("======== 验证码 ========", this._strCaptcha);
					}
					break;
				case 7091:
				{
					// Each dictionary entry whose id matches a role code makes that role's row
					// visible. For example, a reply holding only 2541010 and 2541030 reveals the
					// shipper and driver rows. The logistics row keeps whatever visibility the
					// layout gives it.
					JsonArray jsonArray = (JsonArray) jsonContent.get("arrDicts");
					ArrayList<DictionaryInfo> resultListData = Utils.getListFromJson(jsonArray,
					        new TypeToken<ArrayList<DictionaryInfo>>()
					        {
					        }.getType());
					if (resultListData != null && resultListData.size() > 0)
					{
						for (DictionaryInfo dictionaryInfo : resultListData)
						{
							if (dictionaryInfo.getId().equals("2541010"))
							{
								findViewById(R.id.tvShipperRl).setVisibility(View.VISIBLE);
							}
							else if (dictionaryInfo.getId().equals("2541020"))
							{
								findViewById(R.id.tvLogisticsComapnyRl).setVisibility(View.VISIBLE);
							}
							else if (dictionaryInfo.getId().equals("2541030"))
							{
								findViewById(R.id.tvDriverRl).setVisibility(View.VISIBLE);
							}
						}
					}
				}
					break;
			}
		}
		else
		{
			ViewUtils.alertMessage(this, jsonBody);
			// Any failed reply in this overload restores the captcha button, so the user can ask
			// again without waiting out the countdown.
			findViewById(R.id.btnCaptcha).setEnabled(true);
			((TextView) findViewById(R.id.btnCaptcha)).setText(this.getResources().getString(R.string.button_captcha));
			// 获取字典失败时计时器尚未创建
			if (this.timer != null)
			{
				this.timer.cancel();
			}
		}
	}

	/**
	 * The handler is created while the activity is constructed, so it runs on the main thread.
	 * This lets the Timer thread's counts update views it must not touch directly.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what > 0)
			{
				btnCaptcha.setText("重新发送(" + msg.what + "秒)");
			}
			else
			{
				btnCaptcha.setText(getResources().getString(R.string.button_captcha));
				btnCaptcha.setEnabled(true);
				findViewById(R.id.btnNextStep).setEnabled(true);
				timer.cancel();

			}
		}
	};
	/**
	 * Created by TestTimer on each captcha request. It is cancelled when the count reaches zero or
	 * when a reply fails.
	 */
	private Timer timer;

	public void TestTimer()
	{
		timer = new Timer();
		TimerTask task = new TimerTask()
		{
			// Count of seconds shown on the button, kept per task so each new countdown starts
			// again at 30.
			int i = 30;

			@Override
			public void run()
			{
				Message msg = new Message();
				// Posts the current value, then decrements. The messages carry 30, 29, … 1 and
				// finally 0, which makes the handler restore the button and cancel the timer.
				msg.what = i--;
				handler.sendMessage(msg);
			}
		};
		// First tick after one second, then one tick every second, so the button is back after
		// about 31 seconds.
		timer.schedule(task, 1000, 1000);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back_activity:
				ViewUtils.closeInputMethod(this);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.chkItem:
				if (this.checkBox.isChecked())
				{
					findViewById(R.id.btnNextStep).setEnabled(true);
				}
				else
				{
					findViewById(R.id.btnNextStep).setEnabled(false);
				}
				break;
			case R.id.btnCaptcha:

				String strMobile = ((EditText) this.findViewById(R.id.Mobile)).getText().toString();

				// The mobile must be a 1 followed by exactly ten digits, eleven digits in all.
				// Without that, no timer starts and nothing is sent.
				if (VerifyUtils.doVerifyRequired(this, strMobile, "^[1]\\d{10}$", "手机号码不能为空",
				        "手机号码格式或长度不正确"))
				{
					// The countdown starts before the request is sent and the button is disabled,
					// so a second tap cannot start a second timer while one is running.
					TestTimer();
					btnCaptcha.setEnabled(false);
					niuDataParser = new NiuDataParser(102);
					niuDataParser.setData("mobile", ((EditText) this.findViewById(R.id.Mobile)).getText());
					niuDataParser.setData("bizCode", "1");
					niuAsyncHttp = new NiuAsyncHttp(102, this);
					niuAsyncHttp.doCommunicate(niuDataParser.getData());
				}
				break;

			case R.id.tvShipper:// 货主
				// Each role button stores its code and highlights itself. These codes are the same
				// ids tested in the dictionary reply.
				companyType = "2541010";
				selectCompanyType(v.getId());
				break;
			case R.id.tvDriver:// 司机
				companyType = "2541030";
				selectCompanyType(v.getId());
				break;
			case R.id.tvLogisticsComapny:// 物流商
				companyType = "2541020";
				selectCompanyType(v.getId());
				break;
			case R.id.agreement_detail_link:// 用户协议详情
				Intent intent = new Intent(UserCenterRegisterActivity.this, ShowUrlActivity.class);
				intent.putExtra("type", 0x03);
				intent.putExtra("Url", "https://www.register.example/api/appApi/getRegisterAgreemt?app_key=YOUR_APP_KEY");
				startActivityForResult(intent, 0x02);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.btnNextStep:
				doCommit(companyType);
				break;
		}

	}

	/**
	 * Resets all three role buttons to the plain background before marking the chosen one, so only
	 * one ever looks selected.
	 */
	private void selectCompanyType(int viewId)
	{
		findViewById(R.id.tvShipper).setBackgroundResource(R.drawable.red_round);// 货主
		findViewById(R.id.tvDriver).setBackgroundResource(R.drawable.red_round);// 司机
		findViewById(R.id.tvLogisticsComapny).setBackgroundResource(R.drawable.red_round);// 物流商
		findViewById(viewId).setBackgroundResource(R.drawable.red_round_white_line);
	}

	/**
	 * Checks run in a fixed order: role, name, mobile, captcha, password. Each later check runs
	 * only if the earlier ones passed, so the user sees one message at a time.
	 */
	private boolean doVerify()
	{
		boolean result = true;
		if (TextUtils.isEmpty(companyType))
		{
			ToastUtils.showToast("请选择注册身份（货主、司机、物流商）");
			result = false;
		}
		else if ("".equals(((EditText) this.findViewById(R.id.UserName)).getText().toString().trim()))
		{
			Toast.makeText(this, "名字不能为空", Toast.LENGTH_LONG).show();
			result = false;
		}
		else
		{
			result = VerifyUtils.doVerifyRequired(this, (((EditText) this.findViewById(R.id.Mobile)).getText()).toString(),
			        "^[1]\\d{10}$", "手机号码不能为空", "手机号码格式或长度不正确");
			if (result)
			{
				result = VerifyUtils.doVerifyRequired(this,
				        (((EditText) this.findViewById(R.id.Captcha)).getText()).toString(),
				        "^[0-9]*$", "验证码不能为空",
				        "验证码格式或长度不正确");

				if (result)
				{
					// The password must be 8 to 20 letters or digits and can be neither all digits
					// nor all letters. For example, abcd1234 passes, while 12345678 and abcdefgh
					// fail.
					result = VerifyUtils.doVerifyRequired(this,
					        (((EditText) this.findViewById(R.id.PasswordOne)).getText()).toString(),
					        "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$", "密码不能为空",
					        "请设置 8-20 位,且必须是数字和字母的组合密码");

					if (result)
					{
					}
				}
			}
		}
		return result;
	}

	/**
	 * Takes the role as a parameter; onClick passes the current companyType.
	 */
	private void doCommit(String companyType)
	{
		if (doVerify())
		{
			showWaitDialog(getString(R.string.desc_subit_wait));
			// 提交注册
			// 保存用户手机号用于后续登录
			NiuApplication.getInstance().getSharedPreferencesUtils()
			        .saveSharedPreferences("loginMobile", ((EditText) this.findViewById(R.id.Mobile)).getText().toString());

			niuDataParser = new NiuDataParser(117);
			niuDataParser.setData("mobile", ((EditText) this.findViewById(R.id.Mobile)).getText().toString());
			niuDataParser.setData("captcha", ((EditText) this.findViewById(R.id.Captcha)).getText().toString());
			niuDataParser.setData("password", ((EditText) this.findViewById(R.id.PasswordOne)).getText().toString());
			niuDataParser.setData("name", ((EditText) this.findViewById(R.id.UserName)).getText().toString());
			// Empty is mapped to null, although doVerify has already refused an empty role.
			niuDataParser.setData("companyType", TextUtils.isEmpty(companyType) ? null : companyType);

			niuAsyncHttp = new NiuAsyncHttp(117, this);
			niuAsyncHttp.doCommunicate(niuDataParser, false);
		}
	}

	/**
	 * Hides the wait dialog shown by doCommit before looking at the outcome, so the dialog closes
	 * on success and on failure.
	 */
	public void setResultJsonData(JsonObject resultData)
	{
		hideWaitDialog();

		JsonObject jsonBody = (resultData != null) ? (JsonObject) resultData.get("body") : null;
		JsonObject jsonContent = null;

		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0)
		{
			jsonContent = (!(jsonBody.get("content") instanceof JsonNull)) ? (JsonObject) jsonBody.get("content") : null;

			JsonObject header = (JsonObject) resultData.get("header");
			// The account from the reply's userInfo is stored on the application before initDB
			// runs and before navigation. The driverID check below reads it back from there.
			UserInfo resultAccountInfo = Utils.getObjectFromJson(jsonContent.get("userInfo"), UserInfo.class);
			((NiuApplication) this.getApplication()).setUserInfo(resultAccountInfo);
			NiuApplication.getInstance().initDB();
			Intent intent = null;
			// companyType is non-null here because doVerify required a role before the request was
			// sent. Any role other than 2541030 goes to the join-company screen; 2541030 goes to
			// driver authentication.
			if (!companyType.equals("2541030"))// 非司机
			{
				intent = new Intent(UserCenterRegisterActivity.this, NewUserCenterJoinCompangActivity.class);
			}
			else
			{
				intent = new Intent(UserCenterRegisterActivity.this, DriverAuthenticationActivity.class);
				intent.putExtra("FROMACTIVITY", "UserCenterRegisterActivity");
				// driverID is attached only when the stored account has one, so the authentication
				// screen may receive only the FROMACTIVITY extra.
				if (NiuApplication.getInstance().getUserInfo().getDriverID() != null)
				{
					intent.putExtra("driverID", NiuApplication.getInstance().getUserInfo().getDriverID());
				}
			}
			startActivity(intent);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			// Registration closes itself after starting the next screen, so back navigation does
			// not return to the form.
			finish();
		}
		else
		{
			ViewUtils.alertMessage(this, jsonBody);
		}
	}

}
