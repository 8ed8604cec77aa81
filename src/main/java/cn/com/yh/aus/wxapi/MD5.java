/*
 * Computes the digest over the whole buffer in one call and prints each byte as two lowercase hex
 * digits, so a non-null result is always 32 characters.
 */
package cn.com.yh.aus.wxapi;

import java.security.MessageDigest;

public class MD5 {
	/** 小写十六进制MD5；失败返回null */
	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
