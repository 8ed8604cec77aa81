/*
 * Stores app settings in the private SharedPreferences file "aus", keyed by each SpKey constant's
 * name, through one eagerly built instance. Every setter commits synchronously before returning.
 */
package cn.com.tx.aus.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.tx.aus.F;

/** 偏好设置 */
public class PropertiesUtil {
	private static PropertiesUtil instance = new PropertiesUtil();

	public enum SpKey {
		/**
		 * Renaming a constant changes its stored key, so values saved under the old name are no
		 * longer found.
		 */
		Start_AD, Start_Special_Logo, push, isFirst, isGrabPhone, isNoLoginFirst, VipUsers, searchOption, recommendCacheTime, isSayHello, passWord, loveTreeTip
	}

	public static PropertiesUtil getInstance() {
		return instance;
	}

	private SharedPreferences sp() {
		// The preferences are fetched from F.APPLICATION on every call, so F.APPLICATION must be
		// set before any getter or setter runs.
		return F.APPLICATION.getSharedPreferences("aus", Context.MODE_PRIVATE);
	}

	public String getString(SpKey key, String def) {
		return sp().getString(key.name(), def);
	}

	public void setString(SpKey key, String value) {
		sp().edit().putString(key.name(), value).commit();
	}

	public boolean getBoolean(SpKey key, boolean def) {
		return sp().getBoolean(key.name(), def);
	}

	public void setBoolean(SpKey key, boolean value) {
		sp().edit().putBoolean(key.name(), value).commit();
	}

	public long getLong(SpKey key, long def) {
		return getLong(key.name(), def);
	}

	public void setLong(SpKey key, long value) {
		setLong(key.name(), value);
	}

	/**
	 * The string-keyed overloads use the same file, so getLong("push", d) reads the same entry as
	 * getLong(SpKey.push, d).
	 */
	public long getLong(String key, long def) {
		return sp().getLong(key, def);
	}

	public void setLong(String key, long value) {
		sp().edit().putLong(key, value).commit();
	}

	public void remove(SpKey key) {
		sp().edit().remove(key.name()).commit();
	}

	public void setPassWord(String pwd) {
		setString(SpKey.passWord, pwd);
	}
}
