/*
 * Routes a cold start to the login screen or the main screen, and finishes itself on every route.
 * A saved token with a user already in memory goes straight to the main screen. A saved token
 * without one sends service 112. setResultJsonData then stores the returned user and opens the
 * main screen, or sends the user to login when the reply fails.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.AppStatusManager;
import com.pelvomex.xiaoniuandroid.utils.Utils;

/**
 * 启动页：应用状态设为正常；没有保存的 token 时去登录，否则去主页（进程重建后先用 112 取回当前用户）
 */
public class SplashScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppStatusManager.getInstance().setAppStatus(1);
		NiuApplication app = NiuApplication.getInstance();
		String token = app.getSharedPreferencesUtils().loadStringSharedPreference("token");
		if (TextUtils.isEmpty(token)) {
			go(UserCenterLoginActivity.class);
		} else if (app.getUserInfo() != null) {
			go(MainActivity.class);
		} else {
			NiuDataParser parser = new NiuDataParser(112);
			parser.setData("token", token);
			new NiuAsyncHttp(112, this).doCommunicate(parser.getData());
		}
	}

	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
		// A null reply, a missing body or a negative code each count as failure and lead to login,
		// so the splash screen never stays open.
		if (body != null && body.get("code").getAsInt() >= 0) {
			NiuApplication.getInstance().setUserInfo(
					Utils.getObjectFromJson(body.getAsJsonObject("content").get("userInfo"), UserInfo.class));
			go(MainActivity.class);
		} else {
			go(UserCenterLoginActivity.class);
		}
	}

	private void go(Class<?> screen) {
		startActivity(new Intent(this, screen));
		finish();
	}
}
