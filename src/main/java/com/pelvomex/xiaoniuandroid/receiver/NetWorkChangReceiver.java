/*
 * Relays connectivity broadcasts to a callback. register creates an instance holding the callback
 * and subscribes it to CONNECTIVITY_ACTION, and unregister must receive that same returned
 * instance.
 */
package com.pelvomex.xiaoniuandroid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.utils.TDevice;

/**
 * 网络连接变化：通知登记时给出的回调
 */
public class NetWorkChangReceiver extends BroadcastReceiver {

	public interface onNetworkChangedCallback {
		void onNetworkChanged(boolean state, String message);
	}

	private final onNetworkChangedCallback callback;

	/** 清单中登记的实例，没有回调 */
	public NetWorkChangReceiver() {
		this(null);
	}

	public NetWorkChangReceiver(onNetworkChangedCallback callback) {
		this.callback = callback;
	}

	public static NetWorkChangReceiver register(Context context, onNetworkChangedCallback callback) {
		NetWorkChangReceiver receiver = new NetWorkChangReceiver(callback);
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		return receiver;
	}

	public static void unregister(Context context, NetWorkChangReceiver receiver) {
		context.unregisterReceiver(receiver);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (callback == null) {
			return;
		}
		// The state is read from the device on each broadcast rather than from the intent, so the
		// callback always gets the current connectivity and a matching message.
		boolean connected = TDevice.isNetWorkConnected(context);
		callback.onNetworkChanged(connected,
				context.getString(connected ? R.string.net_connected : R.string.net_disconnected));
	}
}
