/*
 * Wraps the private "niu_config" preferences file. Strings and booleans are stored directly. Any
 * other object is Java-serialized, Base64-encoded without line breaks and stored as a string, and
 * getObject reverses those steps. Every write uses apply(), so the new value is visible in memory
 * at once and written to disk in the background. The constructor is package-private, so instances
 * are made from within the application package.
 */
package com.pelvomex.xiaoniuandroid.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用的 SharedPreferences（"niu_config"）；对象以序列化后的 Base64 保存
 */
public class SharedPreferencesUtils {

	private final SharedPreferences preferences;

	SharedPreferencesUtils(Context context) {
		preferences = context.getSharedPreferences("niu_config", Context.MODE_PRIVATE);
	}

	public void saveSharedPreferences(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public void saveSharedPreferences(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public String loadStringSharedPreference(String key) {
		// Returns null when the key is absent.
		return preferences.getString(key, null);
	}

	public String loadStringSharedPreference(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public boolean loadBooleanSharedPreference(String key) {
		return preferences.getBoolean(key, false);
	}

	public boolean loadBooleanSharedPreference(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	/** 保存一个可序列化的对象，null 时删除 */
	public void saveObject(String key, Object value) {
		// A null value removes the key, so a later getObject for it returns null.
		if (value == null) {
			preferences.edit().remove(key).apply();
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			// Closing flushes the stream's buffer into bytes; reading bytes before this could miss
			// the tail of the serialized data.
			out.close();
			preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
		} catch (IOException e) {
			// A value that cannot be serialized (NotSerializableException is an IOException) ends
			// here as an unchecked exception whose message is the key.
			throw new IllegalArgumentException(key, e);
		}
	}

	public Object getObject(String key) {
		String text = preferences.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
