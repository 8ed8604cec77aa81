package cn.com.tx.aus.runnable;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.util.HttpUtil;

/** 下载apk到F.USER_APK_LOCAL下的fileName，完成后打开安装 */
public class UpdateRunnable implements Runnable {
	private String url;
	private String fileName;
	private BaseActivity activity;

	public UpdateRunnable(String url, String fileName, BaseActivity activity) {
		this.url = url;
		this.fileName = fileName;
		this.activity = activity;
	}

	@Override
	public void run() {
		String local = HttpUtil.downloadBinaryWithDir(url, F.USER_APK_LOCAL);
		if (local == null)
			return;
		File apk = new File(F.USER_APK_LOCAL, fileName);
		new File(local).renameTo(apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
