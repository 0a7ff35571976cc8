/*
 * Encrypts strings with an RSA public key and decrypts them with a private key, each passed in as
 * Base64 key text. Because one RSA operation handles only a limited number of bytes, the data is
 * split into chunks. encrypt turns the text into bytes, encrypts each chunk, joins the results and
 * Base64-encodes them, and decrypt reverses these steps in the opposite order. Both catch every
 * exception, log it and return null, so callers must check for null.
 */
package cn.com.talletia.app.ztesso.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
    /**
     * 算法
     **/
    protected static final String KEY_FACTORY_ALGORITHM = "RSA";
    protected static final String KEY_ALGORITHM = "RSA/ECB/PKCS1Padding";
    /**
     * 字符编码
     **/
    protected static final String ENCODING = "utf-8";

    /**
     * RSA最大加密明文/解密密文块大小,正式环境包为True
     **/
    private static final Boolean IS_CHANNEL_RELEASE = true;
    /**
     * With PKCS#1 v1.5 padding, a k-byte key encrypts at most k minus 11 bytes. So 245 fits a
     * 256-byte (2048-bit) key and 117 fits a 128-byte key, and the flag here selects 245.
     */
    private static final int MAX_ENCRYPT_BLOCK = Boolean.TRUE.equals(IS_CHANNEL_RELEASE) ? 245 : 117;
    /**
     * Each ciphertext block is exactly the key length, so decrypt must cut the input at 256 bytes
     * to match what encrypt produced.
     */
    private static final int MAX_DECRYPT_BLOCK = Boolean.TRUE.equals(IS_CHANNEL_RELEASE) ? 256 : 128;

    /**
     * 私钥
     **/
    private static final String PRIVATE_KEY = "RSAPrivateKey";
    /**
     * 公钥
     **/
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo3UsKi3s3U1l8sLDDMHqEmSoEZar+Q26sxWoCLDXxJ0Cr6/HQNZZiJHpmo2wJl/+Y34BYtLa8ZExRe6NzLKW0epQyI5qBBq9d2dDv298GCaZE/E6oH0+Q2Z3a8RWe8MMx07Jv33Q19lKH/flD8utpm8lYgGVeFoKLurp0L6pgvwIDAQAB";

    /**
     * RSA加密
     */
    public static String encrypt(String data, String publicKey) {

        String encryptData = null;
        try {
            byte[] encryptByte;
            // Null data throws here, and the exception is caught below, so encrypt returns null.
            byte[] dataByte = data.getBytes();
            // 获得公钥 (custom key)
            PublicKey key = getPublicKey(publicKey);
            // 加密data
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            // Each doFinal below resets the cipher to this initialized state, so one init serves
            // every chunk.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int inputLen = dataByte.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 数据分组加密
            while (inputLen - offSet > 0) {
                // For 500 input bytes the chunks are 245, 245 and 10, which gives three 256-byte
                // blocks, or 768 bytes before Base64.
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(dataByte, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(dataByte, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is rebuilt from the chunk count, giving 0, 245 and 490 in the example
                // above, and 735 ends the loop.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }

            // 获取加密内容使用base64进行编码
            encryptByte = out.toByteArray();
            out.close();
            // NO_WRAP keeps the output on one line, and decrypt reads it back with the same flag.
            encryptData = new String(Base64.encode(encryptByte, Base64.NO_WRAP), ENCODING);
        } catch (Exception e) {
            SSOLogger.INSTANCE.e("RSA", "RSA:encrypt", e);
        }
        return encryptData;
    }


    /**
     * RSA解密
     */
    public static String decrypt(String data, String privateKey) {
        String decryptData = null;
        try {
            byte[] decryptByte;
            // Text that is not valid Base64 makes decode throw, which is caught below, so decrypt
            // returns null.
            byte[] dataByte = Base64.decode(data, Base64.NO_WRAP);
            // 获得私钥 (custom key)
            PrivateKey key = getPrivateKey(privateKey);
            // 解密data
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            int inputLen = dataByte.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 数据分组解密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(dataByte, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(dataByte, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }

            decryptByte = out.toByteArray();
            out.close();
            // The joined bytes are read as UTF-8, so the text encrypted must have been UTF-8 to
            // come back unchanged.
            decryptData = new String(decryptByte, ENCODING);
        } catch (Exception e) {
            SSOLogger.INSTANCE.e("RSA", "RSA:decrypt:", e);
        }
        return decryptData;
    }

    /**
     * 得到公钥
     */
    public static PublicKey getPublicKey(String id) throws Exception {
        // 得到公钥字符串
        String publicKeyStr = id;
        // 通过这种方式，可以解决秘钥中不能有回车换行的问题
        byte[] encBytes = Base64.decode(publicKeyStr, Base64.NO_WRAP);
        // x.509 encoded key spec
        X509EncodedKeySpec keySpecX509 = new X509EncodedKeySpec(encBytes);
        // The key text must be Base64 of an X.509 public key, or generatePublic throws to the
        // caller.
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
        return keyFactory.generatePublic(keySpecX509);
    }

    /**
     * 得到私钥
     */
    public static PrivateKey getPrivateKey(String id) throws Exception {
        // 得到私钥字符串
        String privateKeyStr = id;
        // 通过这种方式，可以解决秘钥中不能有回车换行的问题
        byte[] encBytes = Base64.decode(privateKeyStr, Base64.NO_WRAP);
        // PKCS#8 encoded key spec
        PKCS8EncodedKeySpec keySpecPKCS8 = new PKCS8EncodedKeySpec(encBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
        // The key text must be Base64 of a PKCS#8 private key, or generatePrivate throws to the
        // caller.
        return keyFactory.generatePrivate(keySpecPKCS8);
    }
}
