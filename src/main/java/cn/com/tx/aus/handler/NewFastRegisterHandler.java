/*
 * Handles the registration result on the given looper; picturePath, isCheckAd and advert are
 * captured at construction and used only on success.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.CLRegisterActivity;
import cn.com.tx.aus.activity.ChangePassWordActivity;
import cn.com.tx.aus.activity.widget.dialog.UpdateDialog;
import cn.com.tx.aus.dao.domain.AppAdvertDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.runnable.UpdateRunnable;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.ThreadUtil;

/** 注册成功：保存用户，上传头像，下载勾选的推荐应用，进入设置密码 */
public class NewFastRegisterHandler extends Handler {
	private CLRegisterActivity activity;
	private String picturePath;
	private boolean isCheckAd;
	private AppAdvertDo advert;

	public NewFastRegisterHandler(Looper looper, CLRegisterActivity activity, String picturePath, boolean isCheckAd, AppAdvertDo advert) {
		super(looper);
		this.activity = activity;
		this.picturePath = picturePath;
		this.isCheckAd = isCheckAd;
		this.advert = advert;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoadingDialog();
		// Failure stops after the alert, so nothing is saved and the user stays on the
		// registration screen.
		if (msg.what != 1) {
			DialogUtil.newAlertDialog(activity, (String) msg.obj);
			return;
		}
		UserDo user = (UserDo) msg.obj;
		activity.userDao.setUser(user);
		F.user = user;
		if (picturePath != null) {
			// A bare UserDo with just uid and faceLocal is uploaded; its reply goes to a plain
			// Handler on this looper with no handleMessage override, so it is discarded.
			UserDo face = new UserDo();
			face.setUid(user.getUid());
			face.setFaceLocal(picturePath);
			ThreadUtil.execute(new AmUserInfoRunnable(face, null, null, new Handler(getLooper())));
		}
		// Both the flag and a non-null advert are needed; the APK file name is derived from the
		// download URL by UpdateDialog.getApkName.
		if (isCheckAd && advert != null)
			ThreadUtil.execute(new UpdateRunnable(advert.getDownloadUrl(), UpdateDialog.getApkName(advert.getDownloadUrl()), activity));
		// Navigation does not wait for the background upload or download started above.
		activity.startActivity(new Intent(activity, ChangePassWordActivity.class));
		activity.finish();
	}
}
