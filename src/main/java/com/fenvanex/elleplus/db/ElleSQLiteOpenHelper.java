/*
 * Opens the app's local SQLite database elle_db.db at version 1 and creates its single account
 * table the first time the file is made.
 */
package com.fenvanex.elleplus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvanex.elleplus.utils.LogUtils;

public class ElleSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String TAG = ElleSQLiteOpenHelper.class.getName();
	public static final int VERSION = 1;  
	public static final String AID_DB_NAME = "elle_db.db";

	public ElleSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public ElleSQLiteOpenHelper(Context context) {
		super(context, AID_DB_NAME, null, VERSION);
		LogUtils.info(TAG + "===>AidSQLiteOpenHelper");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.info(TAG + "===>onCreate");
		// Runs only when the database file does not exist yet, so edits to createTable do not
		// reach installs that already have the table.
		createTable(db);
	}

	private void createTable(SQLiteDatabase db) {
		// Id integer PRIMARY KEY is an alias for the SQLite rowid, and the char columns get text
		// affinity.
		db.execSQL("create table account_table_name"
				+ "( Id integer  PRIMARY KEY, Mobile char, UserName char, UserId char, OpenId char, LoginType integer, PassWord char, NickName char, Remark char, Sex integer, Age integer, JoinTime char, Address char, Province char, City char, Country char, PostCode integer, Email char, Photo char, Birth char, Score integer, Balance integer, MobileType integer )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so raising VERSION runs this without changing the existing schema.
		LogUtils.info(TAG + "===>onUpgrade");
	}

}
