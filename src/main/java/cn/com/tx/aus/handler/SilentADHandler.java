package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.CLRegisterActivity;
import cn.com.tx.aus.dao.domain.AppAdvertDo;

/** 有推荐应用时显示勾选项，否则隐藏 */
public class SilentADHandler extends Handler {
	private CLRegisterActivity activity;

	public SilentADHandler(Looper looper, CLRegisterActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			AppAdvertDo advert = (AppAdvertDo) msg.obj;
			activity.setAdvert(advert);
			activity.setAdMessage("同时安装【" + advert.getName() + "】");
			activity.showAD();
		} else {
			activity.hideAD();
		}
	}
}
