/*
 * Delivers search results to the tab activity. Failure resets the list, 2 when loading more and 1
 * otherwise; success goes to nextPage or refresh depending on the loadMore flag fixed at
 * construction.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import cn.com.tx.aus.activity.NewTab1Activity;
import cn.com.tx.aus.dao.domain.UserDo;

@SuppressWarnings("unchecked")
public class SearchV2Handler extends Handler {
	private NewTab1Activity activity;
	private boolean loadMore;

	public SearchV2Handler(Looper looper, NewTab1Activity activity, boolean loadMore) {
		super(looper);
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1)
			activity.resetList(loadMore ? 2 : 1);
		else if (loadMore)
			activity.nextPage((List<UserDo>) msg.obj);
		else
			activity.refresh((List<UserDo>) msg.obj);
	}
}
