/*
 * Calls success when what is 1; any other code toasts msg.obj, which must then be a String. Bound
 * to the looper of the thread that builds it.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.MobileVerifyActivity;

public class MobileVerifyHandler extends Handler {
	private MobileVerifyActivity activity;

	public MobileVerifyHandler(MobileVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			activity.success();
		else
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
	}
}
