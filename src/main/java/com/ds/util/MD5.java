/*
 * Encrypts text reversibly with AES, despite the class name, and returns upper-case hexadecimal.
 * The key string is hashed with MD5 into 16 bytes, an AES-128 key, and used in ECB mode with PKCS5
 * padding. decrypt reverses both steps.
 */
package com.ds.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 可逆的密码加解密（名称沿用 MD5）。
 * 以密钥的 MD5 摘要作 AES 密钥，结果为十六进制文本；同样的明文和密钥总得到同样的密文。
 */
public class MD5 {

	/**
	 * Indexed by a 4-bit value to give one hex digit.
	 */
	private static final String HEX = "0123456789ABCDEF";

	/**
	 * 加密
	 * @param str 明文
	 * @param key 密钥
	 * @return 十六进制密文
	 */
	public String encrypt(String str, String key) throws Exception {
		// PKCS5 padding rounds up to 16-byte blocks: 5 UTF-8 bytes give 16 cipher bytes, which
		// become 32 hex characters.
		byte[] data = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes("UTF-8"));
		StringBuffer sb = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			// The & 0x0F removes sign extension: byte 0xAB (-85) >> 4 is -6, and -6 & 0x0F is 10,
			// giving "A"; the low nibble gives "B".
			sb.append(HEX.charAt((data[i] >> 4) & 0x0F));
			sb.append(HEX.charAt(data[i] & 0x0F));
		}
		return sb.toString();
	}

	/**
	 * 解密，不是本类加密的文本会抛出异常
	 * @param str 十六进制密文
	 * @param key 密钥
	 * @return 明文
	 */
	public String decrypt(String str, String key) throws Exception {
		// Each byte needs two hex characters, so odd, empty or null input is rejected before any
		// decryption.
		if (str == null || str.length() == 0 || str.length() % 2 != 0) {
			throw new IllegalArgumentException("密文格式有误");
		}
		byte[] data = new byte[str.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// Character.digit accepts both upper- and lower-case hex and returns -1 for any other
			// character.
			int hi = Character.digit(str.charAt(2 * i), 16);
			int lo = Character.digit(str.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("密文格式有误");
			}
			data[i] = (byte) ((hi << 4) | lo);
		}
		return new String(getCipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
	}

	private Cipher getCipher(int mode, String key) throws Exception {
		// A new key and Cipher are built on every call, so no cipher state is shared between
		// calls.
		byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(k, "AES"));
		return cipher;
	}
}
