/*
 * Runs the splash screen. It paints a welcome background, shows a cached advert image if there is
 * one, and counts down from 3. Then it opens MainActivity when a stored user exists, or
 * LoginActivity when none does. Whichever comes first of the countdown ending, a tap on skip or a
 * tap on the advert claims the shared canGoNext flag, and only that one navigates. The advert is
 * read as JSON from preferences. Its image is downloaded in the background and its path is cached,
 * so it appears on a later launch.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AppAdvertDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.StartADRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.NetworkUtil.NetState;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.SystemUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

import com.bumptech.glide.Glide;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StartActivity extends Activity {

	AppAdvertDo adver;
	/**
	 * Claimed by the first of countdown end, skip tap or advert tap. Once false, the countdown
	 * stops updating the label and no further navigation is started.
	 */
	private boolean canGoNext = true;

	RelativeLayout bg;
	TextView skip_s;
	LinearLayout skip;
	ImageView background;
	TextView txt;
	TextView verson;
	TextView boy;
	TextView girl;
	ImageView image_special;

	// 用于清理内存
	private Bitmap backgroundBitmap;
	/**
	 * The decoded welcome bitmap is kept as a field so onDestroy can detach it from bg and recycle
	 * it.
	 */
	private BitmapDrawable backgroundDrawable;
	// 用于清理内存
	private BitmapFactory.Options decodeOptions;

	private LocationDao locationDao;

	private UserDao userDao;
	private PropertiesUtil prop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The channel id comes from manifest metadata and is stored globally in F.
		F.CHANNEL_ID = SystemUtil.getAppMetaData(this);

		// 拿到 versionCode 设置给 F
		PackageManager manager;
		PackageInfo info = null;
		manager = this.getApplicationContext().getPackageManager();
		// If the package lookup fails, F.versionCode keeps whatever value it already had.
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			F.versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		setContentView(R.layout.start);

		prop = PropertiesUtil.getInstance();

		// 找控件
		bg = (RelativeLayout) findViewById(R.id.bg);
		skip_s = (TextView) findViewById(R.id.skip_s);
		skip = (LinearLayout) findViewById(R.id.skip);
		image_special = (ImageView) findViewById(R.id.image_special);

		// Must come after bg is looked up just above, since setBgData sets its background.
		setBgData();

		// Runs the phone-event request off the main thread. Its result sets the isGrabPhone
		// preference that TGFindActivity reads to decide whether to show its phone-money entry.
		new PhoneEventTask().execute();

		// 各种初始化数据
		userDao = new UserDao(this);
		locationDao = new LocationDao(this);

		try {
			// 统计
			TCAgent.init(this);
			TCAgent.setReportUncaughtExceptions(true);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// 清理所有
		BaseActivity.clearAll();

		background = (ImageView) findViewById(R.id.background);

		txt = (TextView) findViewById(R.id.txt);
		boy = (TextView) findViewById(R.id.boy);
		girl = (TextView) findViewById(R.id.girl);
		verson = (TextView) findViewById(R.id.verson);

		// A blank stored value leaves adver null, which takes the no-advert branch below.
		String screen = PropertiesUtil.getInstance().getString(SpKey.Start_AD,
				"");
		if (!StringUtil.isBlank(screen)) {
			adver = JsonUtil.Json2T(screen, AppAdvertDo.class);
		}

		// With an advert and a cached logo file, the logo is shown and an impression is reported
		// with the advert's weight. Without the cached file, only the download starts, so the
		// image appears on a later launch. With no advert, an impression is reported with weight
		// 0.
		if (null != adver) {
			String logoPath = PropertiesUtil.getInstance().getString(
					SpKey.Start_Special_Logo, "");
			File file = new File(logoPath);
			if (file.exists()) {
				Glide.with(this).load(file).into(image_special);

				// 请求服务器，告诉出现一次，将广告的权重传给服务器
				ThreadUtil.execute(new StartADRunnable(adver.getWeight()));

				// The tap handler is attached only when a download URL is present. It passes true,
				// so the next screen receives isDownStartAD=true.
				if (!StringUtil.isBlank(adver.getDownloadUrl()))
					image_special.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (canGoNext) {
								canGoNext = false;
								checkIsGoLogin(true);
							}
						}
					});
			} else {
				downloadLogo(adver.getPic());
			}
		} else {
			ThreadUtil.execute(new StartADRunnable(0));
		}

		// Matches the countdown's starting value, so the label is correct before the first
		// progress update arrives.
		skip_s.setText("3");

		skip.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (canGoNext) {
					// Skipping passes false, meaning the advert was not tapped.
					checkIsGoLogin(false);
					canGoNext = false;
				}
			}
		});
	}

	private void setBgData() {
		decodeOptions = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, which halves the bitmap's
		// memory.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;

		InputStream is = getResources().openRawResource(R.drawable.welcome);
		backgroundBitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		backgroundDrawable = new BitmapDrawable(this.getResources(),
				backgroundBitmap);

		bg.setBackgroundDrawable(backgroundDrawable);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("start", "start");
		if (prop.getBoolean(SpKey.push, true)) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first-run flag defaults to true when it is unset. BaseDao init runs on the UI
		// thread, while location data and the sound copy run on a separate thread.
		if (prop.getBoolean(SpKey.isFirst, true)) {
			Log.i("start", "init base data");
			new BaseDao(this).init();
			new Thread() {
				@Override
				public void run() {
					locationDao.initData(StartActivity.this);
					moveSound();
				}
			}.start();
		} else {
			Log.i("start", "not init base data");
		}
		// 统计
		TCAgent.onResume(this);
		// Called on every resume, so each resume starts a new countdown task.
		begin();
	}

	/**
	 * 初始化并启动倒计时
	 */
	private void begin() {
		// Publishes 3, 2, 1, 0 one second apart. It returns "" early once canGoNext is cleared by
		// a tap.
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {
				int i;
				for (i = 3; i >= 0; i--) {
					try {
						if (!canGoNext) {
							return "";
						}
						publishProgress(i);
						// Breaks at 0 before sleeping, so the countdown lasts about three seconds
						// rather than four.
						if (i == 0) {
							break;
						}
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				return "" + i;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				if (canGoNext)
					skip_s.setText("" + values[0]);
			}

			@Override
			protected void onPostExecute(String result) {
				// Still runs after an early return, but canGoNext is already false then, so it
				// does not navigate a second time.
				if (canGoNext) {
					canGoNext = false;
					checkIsGoLogin(false);
				}
			}
		};
		task.execute("");
	}

	/**
	 * With a stored user, sets F.user and opens MainActivity. The auto-login extra is added only
	 * when the network state is not NONE. Without a user, LoginActivity opens after a 1000 ms
	 * delay.
	 */
	private void checkIsGoLogin(final boolean isDownAD) {
		UserDo user = userDao.getUser();
		if (user != null) { // 取已有账号登录
			NetState net = NetworkUtil.CheckNetworkState(this);
			Log.d("network state", "" + net);
			Intent intent = new Intent(StartActivity.this, MainActivity.class);
			intent.putExtra("isDownStartAD", isDownAD);
			intent.putExtra("adver", adver);
			F.user = user;
			if (net != NetworkUtil.NetState.NONE) {
				intent.putExtra("intentIsAutoLogin", true);
			}
			startActivity(intent);
			finish();
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					goLogin(isDownAD);
				}
			}, 1000);
		}
	}

	/**
	 * Downloads into F.USER_PHOTO_LOCAL on a pool thread. The path is cached only when the
	 * download returns non-null, so a failed download is retried on the next launch that has an
	 * advert.
	 */
	public void downloadLogo(final String url) {
		ThreadUtil.execute(new Runnable() {
			public void run() {
				String local = HttpUtil.downloadBinaryWithDir(url,
						F.USER_PHOTO_LOCAL);
				if (local != null) {
					// 缓存下载成功的地址
					PropertiesUtil.getInstance().setString(
							SpKey.Start_Special_Logo, local);
				}
			}
		});
	}

	private void goLogin(boolean isDownAD) {
		Intent intent = new Intent(StartActivity.this, LoginActivity.class);
		intent.putExtra("isDownStartAD", isDownAD);
		intent.putExtra("adver", adver);
		startActivity(intent);
		finish();
	}

	/**
	 * Copies the raw msg resource to files/msg.mp3 in 1024-byte chunks. Each write uses only the
	 * ch bytes actually read.
	 */
	private void moveSound() {
		InputStream is = this.getResources().openRawResource(R.raw.msg);
		File soundFile = new File(this.getFilesDir(), "msg.mp3");

		try {
			OutputStream os = new FileOutputStream(soundFile);
			byte[] buffer = new byte[1024];
			int ch;
			while ((ch = is.read(buffer)) != -1) {
				os.write(buffer, 0, ch);
			}
			os.close();
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("start", "stop");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("start", "pause");
		// 统计
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 清理内存
		bg.setBackgroundResource(0);
		backgroundBitmap.recycle();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the user cannot leave the splash screen with it.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A null result sets isGrabPhone to false and a successful result sets it to true. An error
	 * result leaves the stored value unchanged.
	 */
	class PhoneEventTask extends AsyncTask<Void, Integer, AusResultDo> {

		@Override
		protected AusResultDo doInBackground(Void... params) {
			return UserService.getInstance().phoneEvent();
		}

		@Override
		protected void onPostExecute(AusResultDo result) {
			super.onPostExecute(result);
			if (result == null) {
				prop.setBoolean(SpKey.isGrabPhone, false);
			} else if (!result.isError()) {
				prop.setBoolean(SpKey.isGrabPhone, true);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
