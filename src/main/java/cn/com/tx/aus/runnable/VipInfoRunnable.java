package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/** 查询会员状态：成功发送what=1及vip值 */
public class VipInfoRunnable implements Runnable {
	private Handler handler;

	public VipInfoRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo result = UserService.getInstance().vipInfo();
		if (result.isError())
			handler.sendEmptyMessage(0);
		else
			handler.obtainMessage(1, Integer.valueOf(((Number) result.getResut()).intValue())).sendToTarget();
	}
}
