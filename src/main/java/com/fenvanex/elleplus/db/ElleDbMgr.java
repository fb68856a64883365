/*
 * Stores and loads plain model objects in SQLite by reflection, mapping each declared non-static
 * field to the column of the same name. The single instance builds its open helper from
 * Global.mContext, which must be set before the first getInstance call.
 */
package com.fenvanex.elleplus.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvanex.elleplus.comm.Global;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 数据库操作：模型的字段与表的列同名，按字段名存取（int 或字符串）。
 */
public class ElleDbMgr {

	private static ElleDbMgr instance;
	private ElleSQLiteOpenHelper helper;

	private ElleDbMgr() {
		helper = new ElleSQLiteOpenHelper(Global.mContext);
	}

	public static synchronized ElleDbMgr getInstance() {
		if (instance == null) {
			instance = new ElleDbMgr();
		}
		return instance;
	}

	/** 把模型存入表中 Id 为 id 的行（有则替换） */
	public void saveInfo(String table, Object model, int id) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : model.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				f.setAccessible(true);
				Object value = f.get(model);
				// A primitive int field comes back boxed from f.get, so it is stored as an
				// integer. Every other non-null value is stored as its string form, and null
				// fields are left out.
				if (value instanceof Integer) {
					values.put(f.getName(), (Integer) value);
				} else if (value != null) {
					values.put(f.getName(), String.valueOf(value));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// Put last, so it overrides any field called Id: an AccountModel whose Id is 0, saved with
		// id 1, lands in row 1.
		values.put("Id", id);
		helper.getWritableDatabase().replace(table, null, values);
	}

	/** 删除 column 等于 value 的行，删掉了行才返回 true */
	public boolean delInfo(String table, String column, String value) {
		return helper.getWritableDatabase().delete(table, column + "=?", new String[] { value }) > 0;
	}

	/** 读出表中的第一行，没有时返回 null */
	public <T> T getInfo(String table, Class<T> cls) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Limit "1" with no ordering, so which row counts as first is up to SQLite.
		Cursor cursor = db.query(table, null, null, null, null, null, null, "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			T model = cls.newInstance();
			for (Field f : cls.getDeclaredFields()) {
				int index = cursor.getColumnIndex(f.getName());
				if (Modifier.isStatic(f.getModifiers()) || index == -1) {
					continue;
				}
				f.setAccessible(true);
				// Only int is handled apart from the rest; any other field must accept a String,
				// or set throws and getInfo rethrows it as a RuntimeException.
				if (f.getType() == int.class) {
					f.setInt(model, cursor.getInt(index));
				} else {
					f.set(model, cursor.getString(index));
				}
			}
			return model;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
	}
}
