/*
 * Packs a string for the server in two parts. The first is the content encrypted with AES under a
 * fresh random key. The second is RSA-encrypted text that holds an MD5 digest of the content plus
 * a fixed suffix, then a comma, then that key. Each call makes a new key, so a data part matches
 * only the ticket made with it.
 */
package cn.com.tx.aus.util.encrypt;

import cn.com.yh.aus.wxapi.MD5;

import java.security.SecureRandom;

public class AlgorithmUtil {
	private final static String publicKey="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXC7esDWdWwMQYDIt25RXRNmtKTBTjeErmR4E9x3RB8Qfa43ghmfzNQDHtnmwmE40wwBSypusNSkMqejEEPzHmzZqMw/6TeBmlm9LXBx0/ohl4zdsLSkOcWjgbiBEWwVnK62vkCVqgsF6BU33oQZjdZKqTHB30B1qc6XTKO4QJ3QIDAQAB";
	private final static String MD5_KEY = "&asdf%23+#()";
	
	/**
	 * 16 Base64 characters of 12 random bytes (96 bits), used as the 16-byte AES key.
	 */
	private static String getAESKey() {
		byte[] key = new byte[12];
		new SecureRandom().nextBytes(key);
		return Base64.encodeToString(key);
	} 
	
	public static String [] encryptByPublicKey(String content){
		return encryptByPublicKey(content,publicKey);
	}
	
	/**
	 * Returns {data, ticket}. Data is the Base64 of the AESUtil output. Ticket is the RSA bytes
	 * turned into hex, with that hex text then Base64-encoded. If the RSA step throws, the stack
	 * trace is printed and ret[1] stays null.
	 */
	public static String [] encryptByPublicKey(String content,String publicKey){
		String ret[]=new String[2];
		String md5 = MD5.getMessageDigest((content+MD5_KEY).getBytes());
		String AES_KEY=getAESKey();
		String aes = AESUtil.encrypt(content, AES_KEY);
		String aesBase64 =Base64.encodeToString(aes);
		ret[0]=aesBase64;
		String s = md5 + "," + AES_KEY;
		try {
			byte[] sign = RSAUtil.encryptByPublicKey(s.getBytes(),publicKey);
			String rsa = AESUtil.byte2hex(sign);
			rsa=Base64.encodeToString(rsa.getBytes());
			ret[1]=rsa;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	

	public static void main(String[] args) {
		String content = "{\"amount\":\"0.01\",\"body\":\"3个月VIP\",\"channel\":\"a_91\",\"itemId\":\"2\",\"pack\":\"com.langu.mimi\",\"payWay\":\"1\",\"platform\":\"1\",\"subject\":\"3个月\"}";
		String[] sign = AlgorithmUtil.encryptByPublicKey(content);
		String data = sign[0];
		String ticket = sign[1];
	}

}
