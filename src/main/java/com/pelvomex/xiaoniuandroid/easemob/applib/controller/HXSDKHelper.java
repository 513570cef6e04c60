/*
 * Base for the app's EMClient helper. Each constructor call records the new object as the static
 * instance, so getInstance returns the one built most recently, or null before any. logout passes
 * its arguments to the SDK client.
 */
package com.pelvomex.xiaoniuandroid.easemob.applib.controller;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信 SDK 帮助类的基类：唯一实例在建立时登记
 */
public abstract class HXSDKHelper {

	private static HXSDKHelper me;

	protected HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/** 退出环信，callback 可为 null */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, callback);
	}
}
