/*
 * Encrypts and decrypts strings with RSA and PKCS#1 v1.5 padding, splitting the data into chunks
 * because one RSA operation handles at most one modulus-sized block. encrypt encrypts 245-byte
 * chunks of the string's bytes with a public key, joins the cipher blocks and Base64-encodes them
 * on one line. decrypt Base64-decodes, decrypts 256-byte blocks with a private key and rebuilds a
 * UTF-8 string. Keys are parsed from Base64 text by getPublicKey and getPrivateKey, either the
 * class constants or caller-supplied strings. Each call builds its own key and Cipher, so calls
 * share no state, and any failure yields null instead of an exception.
 */
package cn.com.talletia.emp.security.device.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSATool {
    protected static final String KEY_ALGORITHM = "RSA";
    /**
     * Charset name used to build the Base64 result string in encrypt and the plaintext string in
     * decrypt.
     */
    protected static final String ENCODING = "utf-8";

    /**
     * 解密最大块 256
     */
    private static final int MAX_DECRYPT_BLOCK = 256;
    /**
     * 加密最大块 245
     */
    private static final int MAX_ENCRYPT_BLOCK = 245;

    /**
     * Base64 text that getPrivateKey must parse as PKCS#8 on every decrypt(String) call; if
     * parsing throws, that method returns null.
     */
    private static final String PRIVATE_KEY =
        "YOUR_RSA_PRIVATE_KEY";

    /**
     * Base64 text parsed as an X.509 public key on every encrypt(String) call.
     */
    private static final String PUBLIC_KEY =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyl2yoKabd5JEYx+IBkBF2IsLRns5/8TPxljAq3LXYw2dIOuQlrfUC1KEtvx3S/dW89wNzAk1ArZXP3KFNwQqiVSCVc7BprALimfk5NokK9DWphlwOTpGEnawF+Z3MAUuDmPtwyv5TQuVPyavdZZW+/jJt/fY2azMJVpYtQFQFs1z2DnfV8wdVRlG05iAHbmPv+OkWwb/Q+yBRcm+dYFZzhyZwe9QQh9UTU63Gayw5t0pyRFurWw3J7DN0/8kcPhC14cCjw4rgWseKCJRDINP2Rbr45J3kXACL+t5hWN2F5qutvFpRRwljd3IzdicgZnN5G8ZjQZyv2LZdANkAsdfowIDAQAB";

    /**
     * 内部使用无参 加密方法
     */
    public String encrypt(String source) {
        // A null source, a key that fails to parse, cipher setup errors and chunk failures all
        // land in the catch below and become a null return.
        try {
            byte[] data = source.getBytes();
            byte[] encryptedData = null;
            // 取得公钥
            PublicKey publicKey = getPublicKey(PUBLIC_KEY);
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM
                + "/ECB/PKCS1Padding");
            // doFinal resets the cipher to this initialized state, so one instance can encrypt
            // each chunk in turn.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                }
                else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // Recomputing the offset from the chunk count gives the same value as adding
                // MAX_ENCRYPT_BLOCK each pass.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            encryptedData = out.toByteArray();
            out.close();
            // NO_WRAP keeps the result on one line with no line terminators, matching the NO_WRAP
            // decode in decrypt.
            return new String(Base64.encode(encryptedData, Base64.NO_WRAP),
                ENCODING);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Same chunked encryption as encrypt(String), but with the caller's Base64 X.509 key. The
     * parameter shadows the PUBLIC_KEY field, so the built-in key is not used here.
     */
    public String encrypt(String source, String PUBLIC_KEY) {
        try {
            byte[] data = source.getBytes();
            byte[] encryptedData = null;
            // 取得公钥
            PublicKey publicKey = getPublicKey(PUBLIC_KEY);
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM
                + "/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                }
                else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            encryptedData = out.toByteArray();
            out.close();
            return new String(Base64.encode(encryptedData, Base64.NO_WRAP),
                ENCODING);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Reverses encrypt: Base64-decodes source, decrypts it block by block with PRIVATE_KEY and
     * reads the joined bytes as UTF-8.
     */
    public String decrypt(String source) {
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which the catch turns
            // into null.
            byte[] data = Base64.decode(source, Base64.NO_WRAP);
            byte[] decryptedData = null;
            // 取得私钥
            PrivateKey privateKey = getPrivateKey(PRIVATE_KEY);
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM
                + "/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_DECRYPT_BLOCK);
                }
                else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            decryptedData = out.toByteArray();
            out.close();
            return new String(decryptedData, ENCODING);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as decrypt(String) but with a caller-supplied Base64 PKCS#8 key. The parsed key is held
     * in privateKeyCop because the parameter already uses the name privateKey.
     */
    public String decrypt(String source, String privateKey) {
        try {
            byte[] data = Base64.decode(source, Base64.NO_WRAP);
            byte[] decryptedData = null;
            // 取得私钥
            PrivateKey privateKeyCop = getPrivateKey(privateKey);
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM
                + "/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKeyCop);
            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_DECRYPT_BLOCK);
                }
                else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            decryptedData = out.toByteArray();
            out.close();
            return new String(decryptedData, ENCODING);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * 得到公钥
     *
     * @param key 密钥字符串（经过base64编码）
     * @throws Exception
     */
    public PublicKey getPublicKey(String key) throws Exception {
        byte[] keyBytes;
        // The key text must be standard Base64 of DER-encoded X.509 SubjectPublicKeyInfo.
        // Otherwise generatePublic throws InvalidKeySpecException, which the encrypt methods turn
        // into null.
        keyBytes = Base64.decode(key, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        // A KeyFactory is obtained and the key is parsed afresh on each call; nothing is cached
        // between encryptions.
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * 得到私钥
     *
     * @param key 密钥字符串（经过base64编码）
     * @throws Exception
     */
    public PrivateKey getPrivateKey(String key) throws Exception {
        byte[] keyBytes;
        // Expects Base64 of DER-encoded PKCS#8 PrivateKeyInfo. Other encodings make
        // generatePrivate throw InvalidKeySpecException, which the decrypt methods turn into null.
        keyBytes = Base64.decode(key, Base64.NO_WRAP);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }
}
