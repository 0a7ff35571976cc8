/*
 * Encrypts a UTF-8 string with DES in CBC mode with PKCS5 padding and returns the ciphertext as
 * lower-case hex. circle cuts or zero-pads the text key to 8 bytes, and those same 8 bytes serve
 * as both key and IV, so equal text and key always give equal output.
 */
package com.talletia.softda.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 本文件只保留DES加密功能
 *
 */
public class DesAlgorithmUtil
{
	
	private static final String ENCODING = "UTF-8";


	/**
	 * DES算法加密
	 * 
	 * @param origStr
	 *            要加密的明文
	 * @param encryptKey
	 *            密钥
	 * @return 密文
	 * @throws Exception
	 */
	public static String encryptDES(String origStr, String encryptKey)
			throws Exception
	{
		// A null key throws NullPointerException here. Key "abc" gives bytes 61 62 63 plus five
		// zero bytes; a 10-byte key keeps only its first 8.
		byte[] key = circle(encryptKey.getBytes("UTF-8"));

		IvParameterSpec iv = new IvParameterSpec(key);
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance(getEncryptWay());
		SecretKey k = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(getTransformation());
		cipher.init(Cipher.ENCRYPT_MODE, k, iv);
		// Padding rounds up to the next multiple of 8 bytes: 5 input bytes give 8 cipher bytes (16
		// hex chars), and 8 input bytes give 16 (32 hex chars).
		byte[] bt = cipher.doFinal(origStr.getBytes("UTF-8"));
		String encryptStr = toHexString(bt);
		return encryptStr;
	}

	/**
	 * 如果进行加密的密钥不足8字节，则由后面补0x00
	 * 
	 * @param key
	 *            传入的密钥
	 * @return 返回8字节的密钥
	 */
	private static byte[] circle(byte[] key)
	{
		byte[] tempKey = new byte[8]; // 加密密钥固定为8字节
		int i = 0;
		while (i < key.length && i < tempKey.length)
		{
			tempKey[i] = key[i];
			i++;
		}
		return tempKey;
	}

	private static String toHexString(byte[] buffer)
	{
		StringBuffer tmp = new StringBuffer();
		for (int i = 0; i < buffer.length; i++)
		{
			// Masking with 0xff maps a negative byte into 0..255, so -1 becomes "ff"; a single
			// digit gets a leading zero, so 10 becomes "0a".
			String s = Integer.toHexString(0xff & buffer[i]);
			if (s.length() < 2)
			{
				s = "0" + s;
			}
			tmp.append(s);
		}
		String hs = tmp.toString();
		return hs;
	}

	private static String getEncryptWay()
	{
		String encryptWay = "DES"; // 对于大多数密钥和算法序列，应该使用具有构造方法DES (byte[]) 的 SecretKeyFactory。
		return encryptWay;
	}

	private static String getTransformation()
	{
		
		String transformation = "DES/CBC/PKCS5Padding"; // DES 使用 64 位密钥和 8 字节块大小 PKCS5Padding 假定填充的字节数与添加字节的值相等。
		return transformation;
	}


	public static void main(String[] args)
	{
	}

}
