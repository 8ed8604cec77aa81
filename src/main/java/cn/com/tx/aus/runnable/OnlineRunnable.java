package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.service.UserService;

/** 在线用户：最后登录时间早于ctime的 */
public class OnlineRunnable implements Runnable {
	private long ctime;
	private Handler handler;

	public OnlineRunnable(long ctime, Handler handler) {
		this.ctime = ctime;
		this.handler = handler;
	}

	@Override
	public void run() {
		SearchV2Runnable.send(handler, UserService.getInstance().onlineList(ctime), 0);
	}
}
