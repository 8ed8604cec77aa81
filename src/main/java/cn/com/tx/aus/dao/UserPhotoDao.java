package cn.com.tx.aus.dao;

import android.content.Context;

import java.util.List;

import cn.com.tx.aus.dao.domain.UserPhotoDo;

public class UserPhotoDao extends BaseDao {

	public UserPhotoDao(Context context) {
		super(context);
	}

	public List<UserPhotoDo> getUserPhotos(Integer uid) {
		return list(UserPhotoDo.class, "SELECT json FROM user_photo WHERE uid=?", String.valueOf(uid));
	}

	public void clear() {
		db().delete("user_photo", null, null);
	}
}
