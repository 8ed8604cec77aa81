package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.service.UserService;

/** 会员推荐 */
public class RecommendV2Runnable implements Runnable {
	private Handler handler;
	private int page;

	public RecommendV2Runnable(Handler handler, int page) {
		this.handler = handler;
		this.page = page;
	}

	@Override
	public void run() {
		SearchV2Runnable.send(handler, UserService.getInstance().recommendV2(page), 0);
	}
}
