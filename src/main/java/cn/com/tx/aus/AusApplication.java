package cn.com.tx.aus;

import android.app.Application;

import java.io.File;

public class AusApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		F.APPLICATION = this;
		File dir = getExternalFilesDir(null);
		if (dir == null)
			dir = getFilesDir();
		F.USER_APK_LOCAL = new File(dir, "apk").getPath();
		F.USER_PHOTO_LOCAL = new File(dir, "photo").getPath();
		F.USER_PIC_LOCAL = new File(dir, "pic").getPath();
		new File(F.USER_PIC_LOCAL).mkdirs();
	}
}
