package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

public class ChangePassRunnable implements Runnable {
	private String pwd;
	private Handler handler;

	public ChangePassRunnable(String pwd, Handler handler) {
		this.pwd = pwd;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo result = UserService.getInstance().changePwd(pwd);
		handler.obtainMessage(result.isError() ? 0 : 1, result.getErrorMessage()).sendToTarget();
	}
}
