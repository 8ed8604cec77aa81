package cn.com.tx.aus.dao;

import android.content.Context;

import cn.com.tx.aus.dao.domain.UserWantDo;

public class UserWantDao extends BaseDao {

	public UserWantDao(Context context) {
		super(context);
	}

	public UserWantDo getUserWant(Integer uid) {
		return one(UserWantDo.class, "SELECT json FROM user_want WHERE uid=?", String.valueOf(uid));
	}

	public void clear() {
		db().delete("user_want", null, null);
	}
}
