/*
 * Holds app-wide flags and a key-value store backed by a Properties file named "config" in the
 * app's private files directory. getAppConfig returns one shared instance. Each set loads the
 * whole file, changes one key and rewrites it, and each get reloads the file, so values survive
 * restarts and no copy stays in memory.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.content.Context;
import android.os.Environment;

import com.pelvomex.xiaoniuandroid.BuildConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 应用配置；功能权限码保存在私有文件 "config" 中
 */
public class AppConfig {

	public static boolean LOG = BuildConfig.DEBUG;

	/** 拍照保存目录 */
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "XiaoNiu/Photo");

	/** 数量、金额的小数位数 */
	public static final int DECIMAL_COUNT = 2;

	/** 是否有代收款功能 */
	public static boolean isHaveCollection = true;

	private static AppConfig appConfig;

	private final File file;

	private AppConfig(Context context) {
		file = new File(context.getFilesDir(), "config");
	}

	public static AppConfig getAppConfig(Context context) {
		// The shared instance is rebuilt when its file lies under a different directory than this
		// context's application files directory.
		if (appConfig == null || !appConfig.file.getParentFile().equals(context.getApplicationContext().getFilesDir())) {
			appConfig = new AppConfig(context.getApplicationContext());
		}
		return appConfig;
	}

	public synchronized void set(String key, String value) {
		Properties properties = load();
		properties.setProperty(key, value);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				properties.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Read and write failures surface as IllegalStateException, whereas a missing key only
			// gives "".
			throw new IllegalStateException(e);
		}
	}

	/** 没有时为空串 */
	public synchronized String get(String key) {
		return load().getProperty(key, "");
	}

	public synchronized void deletePropFile() {
		file.delete();
	}

	private Properties load() {
		Properties properties = new Properties();
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return properties;
	}
}
