/*
 * Passes the list in obj to refreshData when what is 1 and null otherwise, so refreshData sees
 * null for any failure.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import cn.com.tx.aus.activity.LookmeActivity;
import cn.com.tx.aus.dao.domain.UserDo;

@SuppressWarnings("unchecked")
public class LookmeHandler extends Handler {
	private LookmeActivity activity;

	public LookmeHandler(Looper looper, LookmeActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.refreshData(msg.what == 1 ? (List<UserDo>) msg.obj : null);
	}
}
