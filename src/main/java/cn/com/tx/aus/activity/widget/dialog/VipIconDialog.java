/*
 * Builds a message from the current user's identity, phone and membership flags. It shows the
 * message in the app's AlertDialog with a single OK button.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.view.View;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.util.VipUtil;

/** 我的认证：身份、手机和会员图标的状态 */
public class VipIconDialog {
	private BaseActivity activity;
	private boolean cancelable;

	public VipIconDialog(BaseActivity activity, boolean cancelable) {
		this.activity = activity;
		this.cancelable = cancelable;
	}

	public void showDialog() {
		String msg = "身份认证：" + state(F.user.getVId()) + "\n手机认证：" + state(F.user.getVPhone()) + "\nVIP会员："
				+ (VipUtil.isVipUser(F.user.getVip()) ? "已开通" : "未开通");
		// The OK listener is empty because the wrapper already dismisses the dialog. cancelable is
		// applied to the Dialog that show returns.
		new AlertDialog(activity).builder().setTitle("我的认证").setMsg(msg).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show().setCancelable(cancelable);
	}

	private static String state(Boolean verified) {
		// A null flag counts as unverified.
		return verified != null && verified ? "已认证" : "未认证";
	}
}
