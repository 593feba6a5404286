/*
 * SQLite store for local friends and incoming friend requests, kept as a process-wide singleton
 * built on the application context. Friends are keyed by user id, so insertData overwrites a
 * friend with the same id. Friend requests get an autoincrement id, so repeated requests each add
 * a row. Each read opens the database on the call and closes its cursor before returning.
 */
package com.midalin.dudu.common.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.dudu.bean.DuduChatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地好友和好友请求
 */
public class DuduChatDao extends SQLiteOpenHelper {
	private static final String DB_NAME = "dudu_chat.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_FRIENDS = "friends";
	private static final String TABLE_NEW_FRIEND_ASK = "new_friend_ask";

	private static DuduChatDao instance;

	private DuduChatDao(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * synchronized so two threads cannot each create a helper; the application context keeps the
	 * singleton from holding an activity.
	 */
	public static synchronized DuduChatDao getInstance(Context context) {
		if (instance == null) {
			instance = new DuduChatDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created, so both tables exist before any
		// query.
		db.execSQL("CREATE TABLE " + TABLE_FRIENDS
				+ " (u_id TEXT PRIMARY KEY, e_id TEXT, u_name TEXT, u_avatar TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_NEW_FRIEND_ASK
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, u_id TEXT, u_name TEXT, u_avatar TEXT, ue_id TEXT, status TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 添加好友(同一u_id则替换)
	 */
	public void insertData(DuduChatBean bean) {
		ContentValues values = new ContentValues();
		values.put("u_id", bean.getU_id());
		values.put("e_id", bean.getE_id());
		values.put("u_name", bean.getU_name());
		values.put("u_avatar", bean.getU_avatar());
		// replace deletes any row with the same u_id primary key, then inserts the new one.
		getWritableDatabase().replace(TABLE_FRIENDS, null, values);
	}

	/**
	 * 所有好友
	 */
	public List<DuduChatBean> findAllFriends() {
		List<DuduChatBean> list = new ArrayList<DuduChatBean>();
		// With no selection or ordering, every friend is returned, in no set order.
		Cursor c = getReadableDatabase().query(TABLE_FRIENDS,
				new String[] { "u_id", "e_id", "u_name", "u_avatar" }, null, null, null, null, null);
		while (c.moveToNext()) {
			// Column indexes follow the projection above: 0 is u_id, 1 e_id, 2 u_name and 3
			// u_avatar.
			list.add(new DuduChatBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
		}
		c.close();
		return list;
	}

	public void deleteFriend(String u_id) {
		// Deleting an id that is not stored removes nothing.
		getWritableDatabase().delete(TABLE_FRIENDS, "u_id = ?", new String[] { u_id });
	}

	public boolean isExists(String u_id) {
		Cursor c = getReadableDatabase().query(TABLE_FRIENDS, new String[] { "u_id" }, "u_id = ?",
				new String[] { u_id }, null, null, null);
		// moveToFirst is true only when at least one row matched the id.
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	/**
	 * 保存加好友请求
	 */
	public void insertNewFriendAskMsg(String u_id, String u_name, String u_avatar, String ue_id, String status) {
		ContentValues values = new ContentValues();
		values.put("u_id", u_id);
		values.put("u_name", u_name);
		values.put("u_avatar", u_avatar);
		values.put("ue_id", ue_id);
		values.put("status", status);
		// This uses insert rather than replace, so each call adds a new row, even for a repeated
		// u_id.
		getWritableDatabase().insert(TABLE_NEW_FRIEND_ASK, null, values);
	}
}
