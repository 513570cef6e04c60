/*
 * Shows short toasts through the application context, so callers need no Activity; the resource
 * overload resolves the string first.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.widget.Toast;

import com.pelvomex.xiaoniuandroid.application.NiuApplication;

/**
 * 短提示
 */
public class ToastUtils {

	public static void showToast(String message) {
		Toast.makeText(NiuApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		showToast(NiuApplication.getInstance().getString(resId));
	}
}
