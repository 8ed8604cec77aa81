package cn.com.tx.aus.runnable;

import android.os.Handler;

import java.io.File;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

/** 修改资料（有本地头像时一并上传），成功后更新本地用户 */
public class AmUserInfoRunnable implements Runnable {
	private UserDo user;
	private UserWantDo want;
	private File photo;
	private Handler handler;

	public AmUserInfoRunnable(UserDo user, UserWantDo want, File photo, Handler handler) {
		this.user = user;
		this.want = want;
		this.photo = photo;
		this.handler = handler;
	}

	@Override
	public void run() {
		File file = photo;
		if (file == null && user != null && user.getFaceLocal() != null)
			file = new File(user.getFaceLocal());
		AusResultDo result = UserService.getInstance().amUser(user, want, file);
		if (!result.isError() && result.getResut() != null) {
			UserDo updated = JsonUtil.Json2T(JsonUtil.Object2Json(result.getResut()), UserDo.class);
			new UserDao(F.APPLICATION).updateUser(updated);
		}
		handler.obtainMessage(result.isError() ? 0 : 1, result.getErrorMessage()).sendToTarget();
	}
}
