/*
 * Reads the display width in pixels and the density factor that converts dp to pixels; for
 * example, 2.0 turns 4dp into 8px.
 */
package cn.com.tx.aus.util;

import android.content.Context;

public class ScreenUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
