package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/** 提交手机验证码 */
public class MobileVerifyRunnable implements Runnable {
	private String phone;
	private String code;
	private Handler handler;

	public MobileVerifyRunnable(String phone, String code, Handler handler) {
		this.phone = phone;
		this.code = code;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo result = UserService.getInstance().bindPhone(phone, code);
		handler.obtainMessage(result.isError() ? 0 : 1, result.getErrorMessage()).sendToTarget();
	}
}
