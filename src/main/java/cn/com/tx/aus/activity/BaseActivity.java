/*
 * Base for every screen: each instance registers itself in a static list from onCreate to
 * onDestroy. That list lets receive fan a message out to all open screens on the main thread, lets
 * clearAll finish them, and lets getActivity look one up by class. Each instance also tracks at
 * most one confirm dialog and one loading dialog, closing the previous one before showing a new
 * one.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.yh.aus.R;

/** 界面基类：记录打开的界面，提供确认框、加载框 */
public abstract class BaseActivity extends Activity {
	/**
	 * Filled in onCreate and emptied in onDestroy, so it holds every created, not yet destroyed
	 * screen in creation order.
	 */
	private static final List<BaseActivity> activities = new ArrayList<BaseActivity>();
	protected Context mBaseContext;
	private Dialog confirmDialog;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseContext = this;
		activities.add(this);
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	/** 标题栏：显示标题，返回键关闭界面 */
	protected void initTitle(String title) {
		((TextView) findViewById(R.id.title_name)).setText(title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 宿主MainActivity把结果交给标签页 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Overriding here, in this package, is what lets MainActivity call this otherwise
		// protected method on a tab instance.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 收到聊天等消息 */
	public abstract void receiveMessage(Object msg);

	/** 在主线程交给每个打开的界面 */
	public static void receive(final Object msg) {
		// Posting to the main looper lets socket or worker threads call this; delivery happens
		// later, not before receive returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Iterates a copy because a receiver may open or finish screens and so change the
				// registry mid-loop.
				for (BaseActivity activity : new ArrayList<BaseActivity>(activities))
					activity.receiveMessage(msg);
			}
		});
	}

	/** 确认框：点确定执行onOk */
	public void showConfirmDialog(String title, String msg, String okText, String cancelText, View.OnClickListener onOk) {
		showConfirmDialog(title, msg, okText, cancelText, onOk, this);
	}

	/** 在parent（如宿主界面）上显示确认框 */
	public void showConfirmDialog(String title, String msg, String okText, String cancelText, View.OnClickListener onOk, Activity parent) {
		// Cancel gets an empty listener, so pressing it runs no caller code.
		showConfirm(parent == null ? this : parent, title, msg, okText, cancelText, true, onOk, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/** 两个按钮都交给listener，按R.id.ok、R.id.cancle区分 */
	public void showConfirmDialog(String title, String msg, String okText, String cancelText, boolean cancelable, View.OnClickListener listener) {
		showConfirm(this, title, msg, okText, cancelText, cancelable, listener, listener);
	}

	private void showConfirm(Context context, String title, String msg, String okText, String cancelText, boolean cancelable,
			View.OnClickListener onOk, View.OnClickListener onCancel) {
		// Closing the previous confirm dialog first keeps confirmDialog pointing at the only one
		// still shown.
		dismissDialog();
		confirmDialog = new AlertDialog(context).builder().setTitle(title).setMsg(msg).setPositiveButton(okText == null ? "确定" : okText, onOk)
				.setNegativeButton(cancelText == null ? "取消" : cancelText, onCancel).show();
		confirmDialog.setCancelable(cancelable);
	}

	public void dismissDialog() {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}

	public void showLoadingDialog(String msg) {
		dismissLoadingDialog();
		loadingDialog = DialogUtil.newClipLoading(this, msg);
		loadingDialog.show();
	}

	public void showClipLoadingDialog(String msg) {
		showLoadingDialog(msg);
		// Must follow showLoadingDialog, which is what assigns loadingDialog.
		loadingDialog.setCancelable(false);
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 关闭所有界面 */
	public static void clearAll() {
		// Iterates a copy, since finishing leads to onDestroy removing entries.
		for (BaseActivity activity : new ArrayList<BaseActivity>(activities))
			activity.finish();
	}

	@SuppressWarnings("unchecked")
	public static <T extends BaseActivity> T getActivity(Class<T> clazz) {
		// Returns the earliest-registered instance of the class or a subclass, or null when none
		// is open.
		for (BaseActivity activity : activities)
			if (clazz.isInstance(activity))
				return (T) activity;
		return null;
	}
}
