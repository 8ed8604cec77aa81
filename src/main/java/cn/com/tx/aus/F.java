/*
 * Process-wide mutable state shared by every screen: the signed-in user, the app context and
 * storage paths, plus a helper that can redirect server URLs.
 */
package cn.com.tx.aus;

import android.content.Context;

import cn.com.tx.aus.dao.domain.UserDo;

/** 全局数据 */
public class F {
	public static UserDo user;
	public static Context APPLICATION;
	public static String CHANNEL_ID;
	/** 小于此uid的为系统账号 */
	public static int MAX_SYS_UID = 10000;
	public static SystemState PRE_SYSTEM_STATE;
	public static String USER_APK_LOCAL;
	public static String USER_PHOTO_LOCAL;
	public static String USER_PIC_LOCAL;
	public static int versionCode;

	public enum SystemState {
		ORIGIN
	}

	/** 服务器地址设置（系统属性aus.server，如127.0.0.1:8080）；未设置时用代码给出的地址 */
	public static String url(String url) {
		String server = System.getProperty("aus.server");
		return server == null ? url : url.replaceFirst("^\\w+://[^/]+", "http://" + server);
	}
}
