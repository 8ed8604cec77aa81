/*
 * After a successful avatar upload, reloads the self row from UserDao into F.user before telling
 * the activity; other codes report failure and leave F.user as it was.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.NewMeActivity;
import cn.com.tx.aus.dao.UserDao;

public class MeUploadFaceHandler extends Handler {
	private NewMeActivity activity;

	public MeUploadFaceHandler(Looper looper, NewMeActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			F.user = new UserDao(activity).getUser();
			activity.updateFaceSuccess();
		} else
			activity.updateFaceFail();
	}
}
