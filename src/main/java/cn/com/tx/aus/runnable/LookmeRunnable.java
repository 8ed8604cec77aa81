package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.service.UserService;

/** 谁看过我：cursor之前的访客；第一页时消息arg1为1 */
public class LookmeRunnable implements Runnable {
	private long cursor;
	private boolean vip;
	private boolean firstPage;
	private Handler handler;

	public LookmeRunnable(long cursor, boolean vip, boolean firstPage, Handler handler) {
		this.cursor = cursor;
		this.vip = vip;
		this.firstPage = firstPage;
		this.handler = handler;
	}

	@Override
	public void run() {
		SearchV2Runnable.send(handler, UserService.getInstance().lookme(cursor, vip), firstPage ? 1 : 0);
	}
}
