/*
 * Derives the file name for a downloaded package from its URL.
 */
package cn.com.tx.aus.activity.widget.dialog;

/** 应用下载 */
public class UpdateDialog {
	/** 下载地址中的文件名（去掉参数），保证以.apk结尾 */
	public static String getApkName(String url) {
		// Strips the query and fragment, then keeps the last path segment: a/b/game?x=1 gives
		// game.apk.
		String name = url.replaceFirst("[?#].*$", "");
		name = name.substring(name.lastIndexOf('/') + 1);
		return name.endsWith(".apk") ? name : name + ".apk";
	}
}
