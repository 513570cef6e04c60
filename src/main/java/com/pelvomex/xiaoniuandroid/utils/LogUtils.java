/*
 * Writes debug messages tagged with the caller's simple class name, only when AppConfig.LOG is
 * set.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.util.Log;

/**
 * 调试日志（AppConfig.LOG 时输出）
 */
public class LogUtils {

	public static void printLog(Class<?> cls, String message) {
		if (AppConfig.LOG) {
			Log.d(cls.getSimpleName(), message);
		}
	}
}
