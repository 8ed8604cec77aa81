/*
 * Toasts the outcome of a phone exchange request: what 1 shows a fixed confirmation, and any other
 * value shows msg.obj, which must be a String.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.ExchangePhoneActivity;

public class AskPhoneHandler extends Handler {
	private ExchangePhoneActivity activity;

	public AskPhoneHandler(ExchangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(activity, msg.what == 1 ? "已发送互换手机号请求" : (String) msg.obj, Toast.LENGTH_SHORT).show();
	}
}
