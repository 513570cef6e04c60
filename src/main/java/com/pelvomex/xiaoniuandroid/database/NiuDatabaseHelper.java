/*
 * Creates and opens the local SQLite database niu.db with four tables. It offers raw SQL query and
 * exec calls, a plain insert, an insert-or-update for used addresses and a transactional
 * replacement of the dict table. Each method opens the database through getReadableDatabase or
 * getWritableDatabase, and the first open runs onCreate.
 */
package com.pelvomex.xiaoniuandroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 本地数据库：niu_dict（字典）、niu_message（本地消息）、niu_contact（环信联系人）、niu_address（用过的地址）
 */
public class NiuDatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "niu.db";
	/**
	 * onUpgrade is empty, so raising this number leaves existing tables as they are.
	 */
	private static final int DB_VERSION = 1;

	public NiuDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// niu_dict and niu_address have no primary key; saveAddress does its own match to avoid
		// repeating an address.
		db.execSQL("CREATE TABLE niu_dict (dict_id TEXT, dict_code TEXT, dict_name TEXT, dict_module TEXT, is_delete TEXT)");
		db.execSQL("CREATE TABLE niu_message (message_id INTEGER PRIMARY KEY AUTOINCREMENT, message_type INTEGER,"
				+ " message_code INTEGER, message_content TEXT, message_params TEXT, message_time TEXT, user_id TEXT,"
				+ " message_status INTEGER)");
		db.execSQL("CREATE TABLE niu_contact (username TEXT PRIMARY KEY, nick TEXT)");
		db.execSQL("CREATE TABLE niu_address (city_code TEXT, city_name TEXT, address TEXT, type TEXT, update_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor query(String sql) {
		// The caller owns the returned Cursor and must close it.
		return getReadableDatabase().rawQuery(sql, null);
	}

	public void update(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public void insert(String table, ContentValues values) {
		getWritableDatabase().insert(table, null, values);
	}

	/** 记一个地址，已有时只更新时间 */
	public void saveAddress(ContentValues row) {
		String[] key = { row.getAsString("city_code"), row.getAsString("address"), row.getAsString("type") };
		SQLiteDatabase db = getWritableDatabase();
		// A row matches on city code, address and type together, and every column in row is
		// overwritten on a match, including update_time. update() returns the count of changed
		// rows, so zero means a new address, which is then inserted.
		if (db.update("niu_address", row, "city_code = ? AND address = ? AND type = ?", key) == 0) {
			db.insert("niu_address", null, row);
		}
	}

	/** 用服务器的字典替换本地字典 */
	public void replaceDicts(List<ContentValues> rows) {
		SQLiteDatabase db = getWritableDatabase();
		// Delete and inserts share one transaction, so an exception in the loop rolls back to the
		// old dictionary instead of leaving it empty or partial.
		db.beginTransaction();
		try {
			db.delete("niu_dict", null, null);
			for (ContentValues row : rows) {
				db.insert("niu_dict", null, row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
