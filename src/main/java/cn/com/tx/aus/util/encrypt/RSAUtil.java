/*
 * Encrypts bytes with RSA PKCS#1 padding under a public key given as Base64 X.509 text; any
 * failure propagates to the caller.
 */
package cn.com.tx.aus.util.encrypt;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
	/** 用Base64编码的X509公钥加密 */
	public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
		// PKCS#1 padding caps the data at the key length minus 11 bytes, for example 117 bytes for
		// a 1024-bit key.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(android.util.Base64.decode(key, android.util.Base64.DEFAULT))));
		return cipher.doFinal(data);
	}
}
