/*
 * Host screen: a TabHost driven by a LocalActivityManager embeds five tab activities, and each
 * lifecycle event is forwarded to the manager. Starting it also starts the socket connection,
 * optionally logs in again, and optionally downloads an advertised app. Requests for results made
 * by tabs are started from here, and the results are passed to whichever tab is current. Back
 * fetches an exit ad and shows an exit dialog instead of closing.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import java.io.File;
import java.util.List;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.dialog.ExitAdDialog;
import cn.com.tx.aus.activity.widget.dialog.UpdateDialog;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AppAdvertDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.UpdateRunnable;
import cn.com.tx.aus.runnable.uploadADRunnable;
import cn.com.tx.aus.service.ADService;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.yh.aus.R;

/** 主界面：标签页承载搜索、会员、消息、发现、我 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private LocalActivityManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The second argument is single-activity mode, in which the manager keeps only one
		// embedded activity resumed at a time.
		manager = new LocalActivityManager(this, true);
		// The embedded tabs get their lifecycle only through these dispatch calls, so each host
		// callback must forward its own.
		manager.dispatchCreate(savedInstanceState);
		TabHost host = (TabHost) findViewById(android.R.id.tabhost);
		host.setup(manager);
		String[] names = { "搜索", "会员", "消息", "发现", "我" };
		// names and tabs are parallel: index i gives both a tab's label and the activity it opens.
		Class<?>[] tabs = { NewTab1Activity.class, NewRecommedActivity.class, MessageActivity.class, TGFindActivity.class, NewMeActivity.class };
		for (int i = 0; i < tabs.length; i++)
			host.addTab(host.newTabSpec(names[i]).setIndicator(names[i]).setContent(new Intent(this, tabs[i])));
		SocketManager.getInstance().start();
		findViewById(R.id.lookme).setOnClickListener(this);
		findViewById(R.id.buy).setOnClickListener(this);
		// autoLogin runs only when the launching intent sets intentIsAutoLogin.
		if (getIntent().getBooleanExtra("intentIsAutoLogin", false))
			autoLogin();
		// 开屏广告点击后下载，并上报安装
		if (getIntent().getBooleanExtra("isDownStartAD", false)) {
			AppAdvertDo adver = (AppAdvertDo) getIntent().getSerializableExtra("adver");
			// Downloads the ad's app and, on a worker thread, reports the ad id.
			initLoading(true, adver.getDownloadUrl());
			ThreadUtil.execute(new uploadADRunnable(String.valueOf(adver.getId())));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing isFinishing lets the manager tell a real finish from a temporary pause.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	/** 标签页要结果的界面由主界面打开，结果交回当前标签页 */
	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
		// Sends the tab's request from the host, so the result arrives at this activity's
		// onActivityResult.
		startActivityForResult(intent, requestCode, options);
	}

	/**
	 * Results are not handled here; they go to the tab that is current when the result arrives,
	 * which may differ from the tab that asked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		((BaseActivity) manager.getCurrentActivity()).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	@Override
	public void onClick(View v) {
		// Buy opens the purchase screen; any other click opens LookmeVipActivity for VIP users and
		// LookmeActivity otherwise.
		if (v.getId() == R.id.buy)
			startActivity(new Intent(this, NewBuyActivity.class));
		else
			startActivity(new Intent(this, VipUtil.isVipUser(F.user.getVip()) ? LookmeVipActivity.class : LookmeActivity.class));
	}

	/** 用保存的uid和skey（或密码）重新登录；被拒绝时回到登录界面 */
	public void autoLogin() {
		// The user is captured before the request, so the stored password is still at hand even if
		// F.user changes meanwhile.
		final UserDo stored = F.user;
		new AsyncTask<Void, Void, AusResultDo>() {
			@Override
			protected AusResultDo doInBackground(Void... params) {
				return UserService.getInstance().autoLogin(stored);
			}

			@Override
			protected void onPostExecute(AusResultDo result) {
				UserDao userDao = new UserDao(MainActivity.this);
				// On rejection the saved user is wiped and the login screen is started, and then
				// every open screen, this one included, is finished.
				if (result.isError()) {
					userDao.clear();
					F.user = null;
					startActivity(new Intent(MainActivity.this, LoginActivity.class));
					clearAll();
					return;
				}
				UserDo user = JsonUtil.Json2T(JsonUtil.Object2Json(result.getResut()), UserDo.class);
				// The server result is parsed into a new UserDo, so the stored password is copied
				// onto it before saving.
				user.setPassword(stored.getPassword());
				userDao.setUser(user);
				F.user = user;
			}
		}.execute();
	}

	/** 返回键：有退出广告时展示，没有则直接退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		new AsyncTask<Void, Void, AppAdvertDo>() {
			@Override
			protected AppAdvertDo doInBackground(Void... params) {
				AusResultDo result = ADService.getInstance().getExitAD(F.user.getUid(), F.user.getSkey());
				List<AppAdvertDo> ads = result.isError() ? null : JsonUtil.Json2List(JsonUtil.Object2Json(result.getResut()), AppAdvertDo.class);
				// An error or an empty list yields null; only the first ad is used.
				return ads == null || ads.isEmpty() ? null : ads.get(0);
			}

			@Override
			protected void onPostExecute(AppAdvertDo advert) {
				// The dialog is shown even when advert is null.
				new ExitAdDialog(MainActivity.this, advert).showTips();
			}
		}.execute();
		// Returning true keeps the default back handling from finishing the host.
		return true;
	}

	public void exitApp() {
		// Stops the socket before finishing all screens.
		SocketManager.getInstance().stop();
		clearAll();
	}

	/** 下载广告应用 */
	public void initLoading(boolean isLoad, String url) {
		if (isLoad) {
			new File(F.USER_APK_LOCAL).mkdirs();
			String fileName = UpdateDialog.getApkName(url);
			// Names of 20 or more characters are cut to their first 20.
			if (fileName.length() >= 20)
				fileName = fileName.substring(0, 20);
			// Any earlier file of that name is deleted so the download starts fresh.
			new File(F.USER_APK_LOCAL, fileName).delete();
			ThreadUtil.execute(new UpdateRunnable(url, fileName, this));
		}
	}
}
