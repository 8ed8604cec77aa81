/*
 * Keeps JSON-encoded criteria in user_want under a uid; getUserWant parses one row back through
 * BaseDao's one.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.util.JsonUtil;

public class UserWantDao extends BaseDao {

	public UserWantDao(Context context) {
		super(context);
	}

	public UserWantDo getUserWant(Integer uid) {
		return one(UserWantDo.class, "SELECT json FROM user_want WHERE uid=?", String.valueOf(uid));
	}

	public void setUserWant(Integer uid, UserWantDo want) {
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		cv.put("json", JsonUtil.Object2Json(want));
		// replace inserts, or on a constraint conflict removes the clashing row and inserts this
		// one.
		db().replace("user_want", null, cv);
	}

	public void clear() {
		db().delete("user_want", null, null);
	}
}
