package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.NewMeActivity;

public class MeUploadFaceHandler extends Handler {
	private NewMeActivity activity;

	public MeUploadFaceHandler(Looper looper, NewMeActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			activity.updateFaceSuccess();
		else
			activity.updateFaceFail();
	}
}
