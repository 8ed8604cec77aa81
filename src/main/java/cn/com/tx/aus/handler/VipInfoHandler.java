package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;

/** 更新当前用户的会员状态 */
public class VipInfoHandler extends Handler {
	private BaseActivity activity;

	public VipInfoHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1 || F.user == null)
			return;
		F.user.setVip((Integer) msg.obj);
		UserDo update = new UserDo();
		update.setUid(F.user.getUid());
		update.setVip((Integer) msg.obj);
		new UserDao(activity).updateUser(update);
	}
}
