/*
 * Receives the login result on the given looper: obj is a UserDo when what is 1 and an error
 * String otherwise.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.LoginActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.DialogUtil;

/** 登录成功保存用户并进入主界面，失败提示原因 */
public class LoginHandler extends Handler {
	private LoginActivity activity;

	public LoginHandler(Looper looper, LoginActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissDialog();
		if (msg.what == 1) {
			UserDo user = (UserDo) msg.obj;
			// Saved as the self row before F.user is set and MainActivity starts, so later
			// database reads find this account.
			activity.userDao.setUser(user);
			F.user = user;
			activity.startActivity(new Intent(activity, MainActivity.class));
			// Finishing removes the login screen from the back stack.
			activity.finish();
		} else {
			DialogUtil.newAlertDialog(activity, (String) msg.obj);
		}
	}
}
