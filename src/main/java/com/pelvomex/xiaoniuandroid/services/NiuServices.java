/*
 * A Service whose onBind returns null, so clients that bind to it receive no interface.
 */
package com.pelvomex.xiaoniuandroid.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 应用的后台服务（登录页启动时将其停止）
 */
public class NiuServices extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
