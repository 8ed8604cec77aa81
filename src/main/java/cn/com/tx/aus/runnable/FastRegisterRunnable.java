package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

/** 快速注册：成功发送what=1及新用户（带uid、密码、skey） */
public class FastRegisterRunnable implements Runnable {
	private Handler handler;
	private UserDo user;

	public FastRegisterRunnable(Handler handler, UserDo user) {
		this.handler = handler;
		this.user = user;
	}

	@Override
	public void run() {
		AusResultDo result = UserService.getInstance().fastRegister(user);
		if (result.isError())
			handler.obtainMessage(0, result.getErrorMessage()).sendToTarget();
		else
			handler.obtainMessage(1, JsonUtil.Json2T(JsonUtil.Object2Json(result.getResut()), UserDo.class)).sendToTarget();
	}
}
