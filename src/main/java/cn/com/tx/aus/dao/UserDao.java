/*
 * Stores user profiles in the user table as one row per uid. Each row holds the whole object as
 * JSON plus a self flag: 1 for the logged-in account and 0 for other users. Reads parse that JSON
 * back through BaseDao's one; writes go straight to db().
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;

/** 用户：登录用户(self=1)与好友 */
public class UserDao extends BaseDao {

	public UserDao(Context context) {
		super(context);
	}

	/** 已登录的用户 */
	public UserDo getUser() {
		return one(UserDo.class, "SELECT json FROM user WHERE self=1");
	}

	public UserDo getUserSo(Integer uid) {
		return one(UserDo.class, "SELECT json FROM user WHERE uid=?", String.valueOf(uid));
	}

	/** 保存登录用户 */
	public void setUser(UserDo user) {
		// Removes the previous self row and any friend row for the same uid before the self
		// insert.
		db().delete("user", "self=1 OR uid=?", new String[] { String.valueOf(user.getUid()) });
		insert(user, 1);
	}

	public void addUser(UserDo user) {
		insert(user, 0);
	}

	/** 合并非空字段 */
	public void updateUser(UserDo update) {
		// With no stored row there is nothing to merge, so the update is dropped rather than
		// inserted.
		UserDo old = getUserSo(update.getUid());
		if (old == null)
			return;
		JsonObject json = JsonUtil.Json2T(JsonUtil.Object2Json(old), JsonObject.class);
		// Each key in the update's JSON overwrites the old value; keys it lacks keep the stored
		// value.
		for (Map.Entry<String, JsonElement> e : JsonUtil.Json2T(JsonUtil.Object2Json(update), JsonObject.class).entrySet())
			json.add(e.getKey(), e.getValue());
		ContentValues cv = new ContentValues();
		cv.put("json", json.toString());
		db().update("user", cv, "uid=?", new String[] { String.valueOf(update.getUid()) });
	}

	private void insert(UserDo user, int self) {
		ContentValues cv = new ContentValues();
		cv.put("uid", user.getUid());
		cv.put("self", self);
		cv.put("json", JsonUtil.Object2Json(user));
		db().insertWithOnConflict("user", null, cv, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void clear() {
		db().delete("user", null, null);
	}
}
