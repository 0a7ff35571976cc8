/*
 * Encrypts strings with an RSA public key and decrypts them with a private key, both keys given as
 * Base64 text, using RSA with PKCS#1 v1.5 padding. encrypt and decrypt each build their key
 * through getPublicKey or getPrivateKey, then split the data into blocks no larger than one RSA
 * operation accepts, run doFinal on each block and join the results. The block sizes and the
 * default PUBLIC_KEY all follow the single IS_CHANNEL_RELEASE flag, so that flag changes key and
 * block sizes together. Both methods catch every exception, log it under the tag "RSA" and return
 * null.
 */
package cn.com.talletia.account.crypto;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA密钥带加密解密工具类
 */
public class RSAUtil {

    protected static final String KEY_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * Kept apart from the full transformation because KeyFactory takes only the key type, not the
     * mode and padding.
     */
    protected static final String KEY_FACTORY_ALGORITHM = "RSA";

    protected static final String ENCODING = "utf-8";

    /**
     * Fixed to true, so the 245/256 block sizes and PUBLIC_KEY_CHANNEL are the ones in effect.
     */
    private static final Boolean IS_CHANNEL_RELEASE = true;

    /**
     * Plaintext bytes per RSA block: the modulus length minus 11 bytes of PKCS#1 v1.5 padding, so
     * 256 - 11 = 245 for a 2048-bit key and 128 - 11 = 117 for a 1024-bit key; a longer chunk
     * makes doFinal throw.
     */
    private static final int MAX_ENCRYPT_BLOCK = Boolean.TRUE.equals(IS_CHANNEL_RELEASE) ? 245 : 117;
    /**
     * Ciphertext bytes per block, equal to the modulus length in bytes; decrypt only splits
     * correctly when the key has the same size as the one that encrypted the data.
     */
    private static final int MAX_DECRYPT_BLOCK = Boolean.TRUE.equals(IS_CHANNEL_RELEASE) ? 256 : 128;

    public static String PUBLIC_KEY_CTYUN = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo3UsKi3s3U1l8sLDDMHqEmSoEZar+Q26sxWoCLDXxJ0Cr6/HQNZZiJHpmo2wJl/+Y34BYtLa8ZExRe6NzLKW0epQyI5qBBq9d2dDv298GCaZE/E6oH0+Q2Z3a8RWe8MMx07Jv33Q19lKH/flD8utpm8lYgGVeFoKLurp0L6pgvwIDAQAB";

    public static String PUBLIC_KEY_CHANNEL = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgkvs9wJfCsXDRMBYihBMRn9ugRnz4HMmcRXPtwDEI2wSaOVFMFMakR72Mkc5cqRNzCfkh3+4ixtr299tKYofOe3A+H4i0KJm6ktl7LuLXpsTqGLJbDmWxqAClutg1vMK51h8KUC+gvzplJeUTMFOhlezDVug7Gd43t+YMzp7BVaSosDOpV5NVd+7E1me1gbFIMNa2p97oRo+DtltCEEOMvnLFjPeCVs+n/EZmYsKS297wF3EoRCf0ZTyzoPOBNrZqT55AOW2OJI/kiBw/SQSpfmt3bvhl4PCtATnAWXadbh1X10eWTp6lEaAxswQMz15AJiv+IZPa7RQrgHOrEEFWQIDAQAB";

    /**
     * Default key chosen by IS_CHANNEL_RELEASE; encrypt does not read it, so callers pass it in as
     * the key argument.
     */
    public static String PUBLIC_KEY = Boolean.TRUE.equals(IS_CHANNEL_RELEASE) ? PUBLIC_KEY_CHANNEL : PUBLIC_KEY_CTYUN;

    /**
     * <p>
     * 私钥解密
     * </p>
     *
     * @param encryptData 已加密数据（Base64）
     * @param PrivateKey  私钥（Base64）
     * @return 解密后的字符串，失败时返回 null
     */
    public static String decrypt(String encryptData, String PrivateKey) {
        try {
            // The whole ciphertext is decoded first, then read as consecutive fixed-size RSA
            // blocks.
            byte[] bytes = Base64.decode(encryptData, Base64.NO_WRAP);
            PrivateKey privateKey = getPrivateKey(PrivateKey);
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            int inputLen = bytes.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                // Full blocks of MAX_DECRYPT_BLOCK bytes are decrypted until the remainder fits in
                // one last call; 768 bytes of ciphertext take three calls of 256.
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(bytes, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(bytes, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();
            // Decrypted blocks are joined before the bytes become text, so a multi-byte UTF-8
            // character split across blocks still decodes intact.
            return new String(decryptedData, RSAUtil.ENCODING);
        } catch (Exception e) {
            Log.e("RSA", "RSA:decrypt:", e);
        }
        // Reached only after an exception; empty input skips the loop and yields an empty string
        // instead.
        return null;
    }

    /**
     * <p>
     * 公钥加密
     * </p>
     *
     * @param data 源数据
     * @param key  公钥
     * @return Base64 编码的密文，失败时返回 null
     */
    public static String encrypt(String data, String key){
        try {
            // For a 600-byte input the loop below encrypts chunks of 245, 245 and 110 bytes, each
            // giving a 256-byte block, so 768 bytes are Base64-encoded.
            byte[] dataBytes = data.getBytes();
            PublicKey publicKey = getPublicKey(key);
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int inputLen = dataBytes.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(dataBytes, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(dataBytes, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            // NO_WRAP keeps the result on one line, matching the NO_WRAP decode in decrypt.
            return new String(Base64.encode(encryptedData, Base64.NO_WRAP), RSAUtil.ENCODING);
        } catch (Exception e) {
            Log.e("RSA", "RSA:encrypt", e);
        }
        return null;
    }


    /**
     * <p>
     * 取得公钥
     * </p>
     *
     * @param publicKey Base64 编码的公钥
     * @return 公钥
     * @throws Exception
     */
    public static PublicKey getPublicKey(String publicKey) throws Exception {
        // Expects the Base64 of an X.509 SubjectPublicKeyInfo encoding; a malformed key throws,
        // which encrypt turns into a null result.
        byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
        PublicKey key = keyFactory.generatePublic(keySpec);
        return key;
    }

    /***
     * <p>
     * 取得私钥
     * </p>
     *
     * @param privateKey Base64 编码的私钥
     * @return 私钥
     * @throws Exception
     */
    public static PrivateKey getPrivateKey(String privateKey) throws Exception {
        // Expects the Base64 of a PKCS#8 encoded private key; a bad key throws here and decrypt
        // then returns null.
        byte[] keyBytes = Base64.decode(privateKey,Base64.NO_WRAP);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
        PrivateKey key = keyFactory.generatePrivate(keySpec);
        return key;
    }

}
