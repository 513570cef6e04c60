/*
 * Persists Serializable values as one file per key in the app cache directory, named by the key's
 * hashCode in decimal; for example, key "a" maps to file "97". get creates the directory, put
 * overwrites that file, getAsObject reads it back and clear deletes every file.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：缓存目录 ACache 下每个键一个序列化对象
 */
public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	/** 没有或读不出时为 null */
	public Object getAsObject(String key) {
		// A null key throws NullPointerException here, and in put as well.
		File file = new File(dir, String.valueOf(key.hashCode()));
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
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

	/** 存入可序列化对象，写不出时不存 */
	public void put(String key, Serializable value) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, String.valueOf(key.hashCode()))));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (IOException e) {
		}
	}

	public void clear() {
		// listFiles returns null when the directory no longer exists, for example after the system
		// clears the cache; then nothing is deleted.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
