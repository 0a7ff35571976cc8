/*
 * AES helper reached through a lazily created singleton. Most methods build a new Cipher on each
 * call from the key, transformation and IV that ZTECrypto supplies, so no cipher state is shared
 * between calls or threads. The String variants add UTF-8 conversion and Base64 text. Two
 * overloads take the key and IV as strings from the caller instead. Failures surface as
 * exceptions, except in decryptWithBase64 with a caller key, which returns null.
 */
package cn.com.talletia.lib.zm.commonutils;

import cn.com.talletia.zm.crypto.ZTECrypto;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sunmisc.BASE64Decoder;
import sunmisc.BASE64Encoder;

public class AESOperator
{

	/**
	 * 算法
	 **/
	private static final String ALGORITHM = "AES";

	/**
	 * 编码格式
	 **/
	private static final String LOCAL_CHARSET = "utf-8";

    /**
     * 用于base64 解密时的 key 编码格式
     */
    private static final String KEY_CHARSET = "ASCII";

	/**
	 * 单例
	 */
	private static volatile AESOperator instance = null;

	/**
	 * 获取单例
	 */
	public static AESOperator getInstance()
	{
		// Skips locking once the instance exists; volatile makes the published instance visible to
		// other threads.
		if (instance != null)
		{
			return instance;
		}
		synchronized (AESOperator.class)
		{
			// Checked again inside the lock, so two threads that both pass the first check create
			// only one instance.
			if (instance == null)
			{
				instance = new AESOperator();
			}
		}
		return instance;
	}


	/**
	 * 禁止直接调用构造函数
	 */
	private AESOperator()
	{
	}

    /**
     * Built fresh on each call because a Cipher carries state between init and doFinal.
     */
    private Cipher getEncryptCipher() throws Exception {
        byte[] raw = ZTECrypto.getKey();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
        // The key spec names only the algorithm, so mode and padding come from the transformation
        // string that ZTECrypto returns.
        Cipher cipher = Cipher.getInstance(ZTECrypto.getTrans());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(ZTECrypto.getIvParameter()));
        return cipher;
    }

    private Cipher getDecryptCipher() throws Exception {
        byte[] raw = ZTECrypto.getKey();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ZTECrypto.getTrans());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec,
                new IvParameterSpec(ZTECrypto.getIvParameter()));
        return cipher;
    }

	/**
	 * 加密
	 * @param content 加密的字符串
	 * @return
	 * @throws Exception
     */
	public String encrypt(String content) throws Exception {
		// Text is encoded as UTF-8 before encryption and the ciphertext is returned as Base64; the
		// result matches encryptWithBase64(String).
		return new BASE64Encoder().encode(getEncryptCipher().doFinal(content.getBytes(LOCAL_CHARSET)));
	}

	/**
	 * 加密
	 * @param content 加密的byte数组
	 * @return
	 * @throws Exception
	 */
	public byte[] encrypt(byte[] content) throws Exception{
		return getEncryptCipher().doFinal(content);
	}

	/**
	 * 解密
	 * @param content
	 * @return
	 * @throws Exception
     */
	public String decrypt(String content)throws Exception{
		// Reverses encrypt(String): Base64 decode, decrypt, then read as UTF-8; a wrong key or bad
		// padding throws.
		return new String(getDecryptCipher().doFinal(new BASE64Decoder().decodeBuffer(content)), LOCAL_CHARSET);
	}

	/**
	 * 解密
	 * @param content 解密的byte数组
	 * @return
	 * @throws Exception
	 */
	public byte[] decrypt(byte[] content)throws Exception{
		return getDecryptCipher().doFinal(content);
	}

    /**
     * base64 解密
     * @param content 需要进行解密的base64密文
     * @param key 解密的密钥
     * @param ivParam 解密初始化向量iv参数
     * @return 解密结果，失败时返回null
     */
    public String decryptWithBase64(String content, String key, String ivParam) throws Exception {
        try {
            // Key characters become bytes in ASCII, so a 16-character key gives a 16-byte AES key;
            // the IV below uses the platform default charset.
            byte[] raw = key.getBytes(KEY_CHARSET);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
            Cipher cipher = Cipher.getInstance(ZTECrypto.getTrans());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec,
                    new IvParameterSpec(ivParam.getBytes()));
            byte[] decryptedByte = cipher.doFinal(new BASE64Decoder().decodeBuffer(content));
            return new String(decryptedByte, LOCAL_CHARSET);
        } catch (Exception e) {
            // Any failure here, including a null argument or a bad key length, is turned into null
            // instead of being thrown.
            return null;
        }
    }

	/**
	 * BASE64编码AES加密
	 */
    public String encryptWithBase64(String content) throws Exception {
        byte[] byteEncrypt = getEncryptCipher().doFinal(content.getBytes(LOCAL_CHARSET));
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(byteEncrypt);
	}

	/**
	 * BASE64编码AES加密
	 */
	public byte[] encryptWithBase64(byte[] tData) throws Exception {
        byte[] byteEncrypt = getEncryptCipher().doFinal(tData);
        BASE64Encoder encoder = new BASE64Encoder();
        // Returns the Base64 text itself as UTF-8 bytes, not the raw ciphertext.
        return encoder.encode(byteEncrypt).getBytes(LOCAL_CHARSET);
	}

	/**
	 * BASE64解密AES加密
     */
    public String decryptWithBase64(String content) throws Exception {
        BASE64Decoder decoder = new BASE64Decoder();
        byte[] byteContent = decoder.decodeBuffer(content);
        byte[] encryptByte = getDecryptCipher().doFinal(byteContent);
        return new String(encryptByte, LOCAL_CHARSET);
    }

    /**
     * BASE64解密AES加密
     */
    public byte[] decryptWithBase64(InputStream tData) throws Exception {
        BASE64Decoder decoder = new BASE64Decoder();
        // Reads the whole stream as Base64 text before decrypting, so the full content is held in
        // memory.
        byte[] byteContent = decoder.decodeBuffer(tData);
        return getDecryptCipher().doFinal(byteContent);
    }

    /**
     * BASE64  AES加密
     */
    public String encryptWithBase64(String content, String key, String ivParam) throws Exception {
        // A null or wrong-length key yields null rather than an exception; a null ivParam or null
        // content still throws below.
        if (key == null) {
            return null;
        }
        // 判断Key是否为16位
        if (key.length() != 16) {
            // 16 characters match the 16-byte key size of AES-128 when every character encodes to
            // one byte.
            return null;
        }
        // 获取加密器
        Cipher cipher = Cipher.getInstance(ZTECrypto.getTrans());
        // 生成加密秘钥
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
        // 设置向量
		IvParameterSpec iv = new IvParameterSpec(ivParam.getBytes());
        // 使用加密模式初始化 密钥
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // 加密操作,返回加密后的字节数组，再用BASE64转码
        byte[] byteEncrypt = cipher.doFinal(content.getBytes(LOCAL_CHARSET));
        // Same output format as the other Base64 encrypt methods; only the source of the key and
        // IV differs.
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(byteEncrypt);
    }
}
