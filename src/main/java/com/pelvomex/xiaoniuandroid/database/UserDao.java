/*
 * Saves contacts into niu_contact through its own NiuDatabaseHelper, replacing the whole table in
 * one transaction on each call.
 */
package com.pelvomex.xiaoniuandroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvomex.xiaoniuandroid.model.User;

import java.util.List;

/**
 * 环信联系人（niu_contact）
 */
public class UserDao {

	private final NiuDatabaseHelper helper;

	public UserDao(Context context) {
		helper = new NiuDatabaseHelper(context);
	}

	/** 用给定的联系人替换已保存的 */
	public void saveContactList(List<User> users) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Clearing first makes the table match the list. username is the primary key, so for a
			// repeated username insert returns -1 and the first row with that name stays.
			db.delete("niu_contact", null, null);
			for (User user : users) {
				ContentValues row = new ContentValues();
				row.put("username", user.getUsername());
				row.put("nick", user.getNick());
				db.insert("niu_contact", null, row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
