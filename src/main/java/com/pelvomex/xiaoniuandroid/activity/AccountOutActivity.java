/*
 * Lets the signed-in user delete their own account. The click handler opens a confirmation dialog
 * chosen by the user's organisation type and admin role. Confirming sends service request 7132
 * carrying the user ID. setResultJsonData reads the parsed reply; when the body code is
 * non-negative and the service is 7132, it runs logout. logout signs out of the messaging SDK and,
 * once that succeeds, wipes local session state and opens the login screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ACache;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;

public class AccountOutActivity extends NiuBaseActivity  implements View.OnClickListener{
	/**
	 * Static, so it is shared by every instance; each dialog's button listeners dismiss whatever
	 * dialog was last stored here.
	 */
	private static NiuDialog niuDialog = null;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back_activity:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.bt_account_out:
			checkAdmin();
			break;
		default:
			break;
		}
	}
	/**
	 * Assigned only in the logout success path, to launch the login screen.
	 */
	Intent intent = null;
	
	private void checkAdmin(){
		// Users whose org type is natural person always get the confirm/cancel dialog, with no
		// admin check.
		if (CompanyInfo.natural_person.equals(NiuApplication.getInstance().getCurrentUserOrgType())) {
			niuDialog = ViewUtils.showNiuDialog(this, "提示", "确认注销账号。", new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					niuDialog.dismiss();
					doCancel();
				}
			},getResources().getString(R.string.msg_btn_ok), new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					niuDialog.dismiss();
				}
			},getResources().getString(R.string.msg_btn_cancel), false);
		} else {
			// A company user who is that company's admin gets a single OK button that only closes
			// the dialog, so cancellation cannot proceed until the admin role is handed over.
			if (NiuApplication.getInstance().getCurrentUserCompanyAdmin().equals(NiuApplication.getInstance().getCurrentUserID())) {
				niuDialog = ViewUtils.showNiuDialog(this, "提示", "请先移交公司管理员身份，再注销账号。", new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						niuDialog.dismiss();
					}
				},getResources().getString(R.string.msg_btn_ok), null,null, false);
			}else{
				niuDialog = ViewUtils.showNiuDialog(this, "提示", "确认注销账号。", new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						niuDialog.dismiss();
						doCancel();
					}
				},getResources().getString(R.string.msg_btn_ok), new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						niuDialog.dismiss();
					}
				},getResources().getString(R.string.msg_btn_cancel), false);
			}
		}
	}
	
	private void doCancel(){

		// The same service number 7132 is given to the parser and the request; setResultJsonData
		// later compares against it to pick the logout branch.
		NiuDataParser _niuDataParser = new NiuDataParser(7132);
		_niuDataParser.setData("userId", NiuApplication.getInstance().getCurrentUserID());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7132,this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_out);

		((TextView) findViewById(R.id.activity_title)).setText("账号注销");
		findViewById(R.id.bt_account_out).setOnClickListener(this);
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
	}
	public void setResultJsonData(JsonObject resultData, int _nService) {
		JsonObject jsonBody = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		
		// A reply counts as success only when a body exists and its code is at least 0; any other
		// reply goes to the alert in the else branch.
		if(jsonBody != null  && jsonBody.get("code").getAsInt() >= 0 ){
			if(_nService == 7132 ){
			    logout();
			}
			else{
				if(!(jsonBody.get("content") instanceof JsonNull)){
					if(!(jsonBody.get("content") instanceof  JsonNull)){
						JsonArray tempJsonArray = (JsonArray) jsonBody.get("content");
					}
				}
			}
		}else{
			ViewUtils.alertMessage(this, jsonBody);
		}
		
	}
	void logout() {
		// The progress dialog ignores outside touches, so it stays up until a callback dismisses
		// it.
		final ProgressDialog pd = new ProgressDialog(this);
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The flag is reset before the asynchronous SDK logout starts, so it is cleared whichever
		// way that call ends.
		Utils.bindLian = false;
		NiuHXSDKHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				// The callback is not assumed to run on the UI thread, so dialog and navigation
				// work is posted to it.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						//与服务器解绑定
						PushManager.stopWork(AccountOutActivity.this);

						// 清空保存的登录令牌
						NiuApplication.getInstance().getSharedPreferencesUtils().
								saveSharedPreferences("token", "");
						// 清空Activity栈
                        NiuApplication.getInstance().getActivityManager().popAllActivity();
                        //清空缓存
                        ACache.get(AccountOutActivity.this).clear();
                        //清空功能菜单
                        NiuApplication.getInstance().clearFunctionProperties();
						// The login activity is started after popAllActivity has cleared the
						// stack, so it survives as the only screen; finish then closes this one.
						intent = new Intent(AccountOutActivity.this,
								UserCenterLoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// On failure only the dialog is dismissed and a toast shown; the token, cache and
				// menus are left unchanged.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(AccountOutActivity.this, "unbind devicetokens failed",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
