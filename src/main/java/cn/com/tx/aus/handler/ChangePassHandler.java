/*
 * Closes the loading dialog first on every message, then calls changeSuccess when what is 1 or
 * opens an alert with msg.obj as its String text.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.activity.ChangePassWordActivity;
import cn.com.tx.aus.util.DialogUtil;

public class ChangePassHandler extends Handler {
	private ChangePassWordActivity activity;

	public ChangePassHandler(ChangePassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoadingDialog();
		if (msg.what == 1)
			activity.changeSuccess();
		else
			DialogUtil.newAlertDialog(activity, (String) msg.obj);
	}
}
