/*
 * Bound to the constructing thread's looper and passed to AskPhoneRunnable, so it receives both
 * the save result and the request result.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.util.ThreadUtil;

/** 手机号保存成功后，向对方发送互换请求 */
public class PhoneDialogHandler extends Handler {
	private BaseActivity activity;
	private Integer tuid;
	/**
	 * Set on the first success so later messages, such as the request result, only toast; one
	 * instance sends at most one request.
	 */
	private boolean asked;

	public PhoneDialogHandler(BaseActivity activity, Integer tuid) {
		this.activity = activity;
		this.tuid = tuid;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !asked && tuid != null) {
			asked = true;
			// Reloads F.user to include the number just saved.
			F.user = new UserDao(activity).getUser();
			ThreadUtil.execute(new AskPhoneRunnable(this, tuid));
		} else {
			Toast.makeText(activity, msg.what == 1 ? "已发送互换手机号请求" : (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
