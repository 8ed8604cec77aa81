/*
 * Base64-encodes bytes, or a string's UTF-8 bytes, on one line with no wrapping. The string form
 * returns null on failure, such as a null input.
 */
package cn.com.tx.aus.util.encrypt;

public class Base64 {
	public static String encodeToString(String s) {
		try {
			return encodeToString(s.getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public static String encodeToString(byte[] bytes) {
		return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
	}
}
