/*
 * Uses the constructing thread's looper; any what other than 1, not just 0, hides the entry.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.activity.NewTab1Activity;

/** what为1显示抽奖入口，0隐藏 */
public class LotteryHandler extends Handler {
	private NewTab1Activity activity;

	public LotteryHandler(NewTab1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.showLottery(msg.what == 1);
	}
}
