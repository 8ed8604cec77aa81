/*
 * Keeps one SQLiteOpenHelper in static fields shared by every DAO instance. It is created on first
 * construction and rebuilt if a different application context appears. The helper's onCreate
 * defines every table the subclasses use. db returns the writable database, and list and one turn
 * a query's first column, read as JSON, into objects.
 */
package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.util.JsonUtil;

/** 本地数据库，各Dao共用一个连接 */
public class BaseDao {
	private static SQLiteOpenHelper helper;
	private static Context owner;

	public BaseDao(Context context) {
		synchronized (BaseDao.class) {
			// The check is by identity. Later constructions with the same application context
			// reuse the helper, and the old helper is closed only when the context changes.
			if (owner != context.getApplicationContext()) {
				if (helper != null)
					helper.close();
				owner = context.getApplicationContext();
				// The tables are created the first time aus.db is opened, not here.
				helper = new SQLiteOpenHelper(owner, "aus.db", null, 1) {
					@Override
					public void onCreate(SQLiteDatabase db) {
						db.execSQL("CREATE TABLE user(uid INTEGER PRIMARY KEY, self INTEGER, json TEXT)");
						db.execSQL("CREATE TABLE user_photo(uid INTEGER, json TEXT)");
						db.execSQL("CREATE TABLE user_want(uid INTEGER PRIMARY KEY, json TEXT)");
						db.execSQL("CREATE TABLE recommend(page INTEGER, json TEXT)");
						db.execSQL("CREATE TABLE chat(_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, fuid INTEGER, content TEXT, ctime INTEGER, receive INTEGER, state INTEGER, read INTEGER)");
						db.execSQL("CREATE TABLE location(id INTEGER PRIMARY KEY, parent INTEGER, name TEXT)");
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					}
				};
			}
		}
	}

	protected SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	/** 建库 */
	public void init() {
		db();
	}

	/** 查询json列，转成对象列表 */
	protected <T> List<T> list(Class<T> clazz, String sql, String... args) {
		List<T> list = new ArrayList<T>();
		Cursor c = db().rawQuery(sql, args);
		while (c.moveToNext())
			list.add(JsonUtil.Json2T(c.getString(0), clazz));
		c.close();
		return list;
	}

	/**
	 * Returns the first match or null. Every matching row is still read and parsed.
	 */
	protected <T> T one(Class<T> clazz, String sql, String... args) {
		List<T> list = list(clazz, sql, args);
		return list.isEmpty() ? null : list.get(0);
	}
}
