package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/** 请求与对方互换手机号 */
public class AskPhoneRunnable implements Runnable {
	private Handler handler;
	private Integer tuid;

	public AskPhoneRunnable(Handler handler, Integer tuid) {
		this.handler = handler;
		this.tuid = tuid;
	}

	@Override
	public void run() {
		AusResultDo result = UserService.getInstance().changePhone(tuid);
		handler.obtainMessage(result.isError() ? 0 : 1, result.getErrorMessage()).sendToTarget();
	}
}
