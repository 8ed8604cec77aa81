/*
 * Caches recommended users per page as JSON rows in the recommend table.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;

/** 推荐用户缓存，按页 */
public class RecommendDao extends BaseDao {

	public RecommendDao(Context context) {
		super(context);
	}

	public List<UserDo> getRecommendCache(int page) {
		// A page that was never cached gives an empty list.
		return list(UserDo.class, "SELECT json FROM recommend WHERE page=?", String.valueOf(page));
	}

	public void setRecommendCache(int page, List<UserDo> users) {
		// The page's old rows are deleted before inserting, so an empty list just clears that
		// page.
		db().delete("recommend", "page=?", new String[] { String.valueOf(page) });
		for (UserDo user : users) {
			ContentValues cv = new ContentValues();
			cv.put("page", page);
			cv.put("json", JsonUtil.Object2Json(user));
			db().insert("recommend", null, cv);
		}
	}

	public void clearRecommendCache() {
		db().delete("recommend", null, null);
	}
}
