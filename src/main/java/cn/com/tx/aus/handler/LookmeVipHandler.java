/*
 * Dispatches one page of user results to the activity by what and arg1.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import cn.com.tx.aus.activity.LookmeVipActivity;
import cn.com.tx.aus.dao.domain.UserDo;

/** arg1为1时是第一页 */
@SuppressWarnings("unchecked")
public class LookmeVipHandler extends Handler {
	private LookmeVipActivity activity;

	public LookmeVipHandler(Looper looper, LookmeVipActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Failure resets the list, 1 for the first page and 2 otherwise; on success, what 1 with
		// arg1 3 calls nextPage, while arg1 1 calls refresh.
		if (msg.what != 1)
			activity.resetList(msg.arg1 == 1 ? 1 : 2);
		else if (msg.arg1 == 1)
			activity.refresh((List<UserDo>) msg.obj);
		else
			activity.nextPage((List<UserDo>) msg.obj);
	}
}
