package cn.com.tx.aus.runnable;

import android.os.Handler;

import java.util.List;

import cn.com.tx.aus.dao.domain.AppAdvertDo;
import cn.com.tx.aus.service.ADService;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

/** 注册页推荐安装的应用：有则发送what=1及广告，否则what=0 */
public class SilentADRunnable implements Runnable {
	private Handler handler;

	public SilentADRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		AusResultDo result = ADService.getInstance().getSilentAD();
		List<AppAdvertDo> ads = result.isError() ? null : JsonUtil.Json2List(JsonUtil.Object2Json(result.getResut()), AppAdvertDo.class);
		if (ads == null || ads.isEmpty())
			handler.sendEmptyMessage(0);
		else
			handler.obtainMessage(1, ads.get(0)).sendToTarget();
	}
}
