/*
 * encrypt chains UTF-8 encoding, the cipher and byte2hex. byte2hex is public and works on any byte
 * array.
 */
package cn.com.tx.aus.util.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	/** AES/ECB/PKCS5Padding加密，返回十六进制；失败返回null */
	public static String encrypt(String content, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key must be 16, 24 or 32 bytes in UTF-8; otherwise init throws and encrypt
			// returns null.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return byte2hex(cipher.doFinal(content.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}

	public static String byte2hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		// & 0xff maps a negative byte into 0-255, so -1 becomes FF; each byte always yields
		// exactly two characters.
		for (byte b : bytes)
			sb.append(String.format("%02X", b & 0xff));
		return sb.toString();
	}
}
