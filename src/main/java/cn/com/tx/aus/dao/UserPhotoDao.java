/*
 * Keeps album photos in user_photo as rows of owner uid plus the photo serialized to JSON;
 * getUserPhotos parses every row for a uid through BaseDao's list.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.JsonUtil;

public class UserPhotoDao extends BaseDao {

	public UserPhotoDao(Context context) {
		super(context);
	}

	public List<UserPhotoDo> getUserPhotos(Integer uid) {
		return list(UserPhotoDo.class, "SELECT json FROM user_photo WHERE uid=?", String.valueOf(uid));
	}

	public void addUserPhoto(Integer uid, UserPhotoDo photo) {
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		cv.put("json", JsonUtil.Object2Json(photo));
		db().insert("user_photo", null, cv);
	}

	public void delUserPhoto(Integer uid, UserPhotoDo photo) {
		// Matches on the exact JSON string, so the photo must serialize as it did when stored; all
		// matching rows are deleted.
		db().delete("user_photo", "uid=? AND json=?", new String[] { String.valueOf(uid), JsonUtil.Object2Json(photo) });
	}

	public void clear() {
		db().delete("user_photo", null, null);
	}
}
