/*
 * Routes one recommendation result to whichever activity built the handler. The checks run in
 * order and the first matching type wins; other activity types ignore the message.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.NewRecommedActivity;
import cn.com.tx.aus.activity.NewTab1Activity;
import cn.com.tx.aus.activity.QiuBoActivity;
import cn.com.tx.aus.activity.slidingcard.SlidingActivity;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

/** 会员推荐：会员俱乐部页刷新或翻页（第一页缓存），秋波页和滑动卡片显示，搜索页保存为顶部VIP用户 */
@SuppressWarnings("unchecked")
public class RecommendV2Handler extends Handler {
	private BaseActivity activity;
	private boolean loadMore;

	public RecommendV2Handler(Looper looper, BaseActivity activity, boolean loadMore) {
		super(looper);
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void handleMessage(Message msg) {
		List<UserDo> users = msg.what == 1 ? (List<UserDo>) msg.obj : null;
		// loadMore matters only in this branch; the other screens refresh on success and do
		// nothing on failure.
		if (activity instanceof NewRecommedActivity) {
			NewRecommedActivity a = (NewRecommedActivity) activity;
			// Failure resets the list, 2 when loading more and 1 for a fresh load.
			if (users == null) {
				a.resetList(loadMore ? 2 : 1);
			} else if (loadMore) {
				a.nextPage(users);
			} else {
				// Only a fresh first page is cached, under index 0, before being shown.
				new RecommendDao(a).setRecommendCache(0, users);
				a.refresh(users);
			}
		} else if (activity instanceof QiuBoActivity && users != null) {
			((QiuBoActivity) activity).refresh(users);
		} else if (activity instanceof SlidingActivity && users != null) {
			((SlidingActivity) activity).refresh(users);
		} else if (activity instanceof NewTab1Activity && users != null) {
			// Saved as JSON under SpKey.VipUsers before the adapter is notified.
			PropertiesUtil.getInstance().setString(SpKey.VipUsers, JsonUtil.Object2Json(users));
			((NewTab1Activity) activity).AdpterNotifyDataSetChanged();
		}
	}
}
