/*
 * Gives Glide its own view-tag id, then publishes the application context to F and derives the
 * apk, photo and pic directory paths, creating only pic.
 */
package cn.com.tx.aus;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

import cn.com.yh.aus.R;

public class AusApplication extends Application {
	static {
		// 列表里的头像等控件自己用setTag，Glide的请求另存在id标签下
		ViewTarget.setTagId(R.id.glide_tag);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		F.APPLICATION = this;
		File dir = getExternalFilesDir(null);
		// Internal storage is the fallback when no external files directory is available.
		if (dir == null)
			dir = getFilesDir();
		F.USER_APK_LOCAL = new File(dir, "apk").getPath();
		F.USER_PHOTO_LOCAL = new File(dir, "photo").getPath();
		F.USER_PIC_LOCAL = new File(dir, "pic").getPath();
		new File(F.USER_PIC_LOCAL).mkdirs();
	}
}
