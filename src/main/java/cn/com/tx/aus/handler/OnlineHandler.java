/*
 * Turns one online-users response into a list update on the given looper.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import cn.com.tx.aus.activity.OnlineActivity;
import cn.com.tx.aus.dao.domain.UserDo;

/** requestType: 2 下拉刷新, 3 加载更多；没有更多时结束加载 */
@SuppressWarnings("unchecked")
public class OnlineHandler extends Handler {
	/**
	 * Fixed at construction, so every message is reported as this request type.
	 */
	private int requestType;
	private OnlineActivity activity;

	public OnlineHandler(int requestType, Looper looper, OnlineActivity activity) {
		super(looper);
		this.requestType = requestType;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		List<UserDo> users = msg.what == 1 ? (List<UserDo>) msg.obj : null;
		// Failure, or an empty load-more page, calls refreshFail; an empty refresh counts as
		// success. E.g. type 3 with an empty list ends in refreshFail(3).
		if (users == null)
			activity.refreshFail(requestType);
		else if (!users.isEmpty())
			activity.loadingData(users, requestType);
		else if (requestType == 2)
			activity.refreshSuccess(requestType);
		else
			activity.refreshFail(requestType);
	}
}
