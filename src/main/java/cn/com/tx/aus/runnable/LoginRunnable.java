package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

/** 登录：成功发送what=1及用户（带密码），失败what=0及原因 */
public class LoginRunnable implements Runnable {
	private long account;
	private String pwd;
	private Handler handler;

	public LoginRunnable(long account, String pwd, Handler handler) {
		this.account = account;
		this.pwd = pwd;
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo result = UserService.getInstance().login(account, pwd);
		if (result.isError()) {
			handler.obtainMessage(0, result.getErrorMessage()).sendToTarget();
		} else {
			UserDo user = JsonUtil.Json2T(JsonUtil.Object2Json(result.getResut()), UserDo.class);
			user.setPassword(pwd);
			handler.obtainMessage(1, user).sendToTarget();
		}
	}
}
