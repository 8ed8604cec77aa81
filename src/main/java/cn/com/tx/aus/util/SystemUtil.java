/*
 * Looks up the app's own manifest meta-data and returns the channel string. It gives null when
 * there is no meta-data, no such key, or the lookup throws.
 */
package cn.com.tx.aus.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SystemUtil {
	/** 读取渠道号（meta-data TD_CHANNEL_ID） */
	public static String getAppMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("TD_CHANNEL_ID");
		} catch (Exception e) {
			return null;
		}
	}
}
