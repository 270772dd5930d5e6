/*
 * Stores signed-in accounts in one SQLite table, keyed by user name, with a user id and a sign-in
 * time. One helper on the application context is shared. saveAccount inserts or replaces a row
 * stamped with the current time, and both lookups read through query, newest first.
 */
package cn.obvifen.sdk.login.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 本地账号库：登录过的账号，最近登录的在前
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "obvifen_sdk.db";
	private static final String TABLE = "sdk_account";

	private static DBHelper instance = null;

	public static class SDK_ACCOUNT {
		public String user_name;
		public String user_id;
	}

	private DBHelper(Context ctx) {
		super(ctx, DB_NAME, null, 1);
	}

	public synchronized static DBHelper getInstance(Context ctx) {
		if (instance == null) {
			// Later calls ignore the context they pass, and keeping the application context stops
			// the shared helper from holding an activity.
			instance = new DBHelper(ctx.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (user_name TEXT PRIMARY KEY, user_id TEXT, login_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 登录成功后保存账号（同名账号更新为最近登录）
	 */
	public void saveAccount(String user_name, String user_id) {
		ContentValues values = new ContentValues();
		values.put("user_name", user_name);
		values.put("user_id", user_id);
		values.put("login_time", System.currentTimeMillis());
		// REPLACE deletes the row with the same user_name and inserts a new one with a new rowid
		// and time, so a repeat sign-in moves that account to the front.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public ArrayList<SDK_ACCOUNT> getAllValidAccounts() {
		return query(null, null);
	}

	public SDK_ACCOUNT getAccountByName(String user_name) {
		ArrayList<SDK_ACCOUNT> accts = query("user_name = ?", new String[] { user_name });
		// user_name is the primary key, so at most one row matches; none gives null.
		return accts.size() > 0 ? accts.get(0) : null;
	}

	private ArrayList<SDK_ACCOUNT> query(String selection, String[] args) {
		ArrayList<SDK_ACCOUNT> accts = new ArrayList<SDK_ACCOUNT>();
		// rowid breaks ties within one millisecond: saving x and then y at the same time lists y
		// first, because the later insert normally gets the higher rowid.
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "user_name", "user_id" },
				selection, args, null, null, "login_time DESC, rowid DESC");
		while (c.moveToNext()) {
			SDK_ACCOUNT acct = new SDK_ACCOUNT();
			acct.user_name = c.getString(0);
			acct.user_id = c.getString(1);
			accts.add(acct);
		}
		c.close();
		return accts;
	}
}
