package cn.com.talletia.crypto.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts an account with its password into one string and takes them out again, under the
 * common key last set. The pair is joined as Base64(account) ":" Base64(password), then
 * encrypted with AES/CBC (key: SHA-256 of the common key) and a random IV, all in Base64.
 */
public final class LoginSecurityUntil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final LoginSecurityUntil INSTANCE = new LoginSecurityUntil();

    private String commonKey = "";

    private LoginSecurityUntil() {
    }

    public static LoginSecurityUntil getInstance() {
        return INSTANCE;
    }

    public synchronized void setCommonKey(String commonKey) {
        this.commonKey = commonKey == null ? "" : commonKey;
    }

    /**
     * @return the encrypted pair, or "" when the cipher fails
     */
    public synchronized String EncryptEmployeeNoAndPasword(String employeeNo, String password) {
        Base64.Encoder encoder = Base64.getEncoder();
        String pair = encoder.encodeToString(bytes(employeeNo)) + ":" + encoder.encodeToString(bytes(password));
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(bytes(pair));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return encoder.encodeToString(out);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return {account, password}, or an empty array when the text was not made under this key
     */
    public synchronized String[] DecryptEmployeeAndPass(String encrypted) {
        try {
            byte[] in = Base64.getDecoder().decode(encrypted);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
            String pair = new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
            String[] parts = pair.split(":", -1);
            if (parts.length != 2) {
                return new String[0];
            }
            Base64.Decoder decoder = Base64.getDecoder();
            return new String[]{new String(decoder.decode(parts[0]), StandardCharsets.UTF_8),
                    new String(decoder.decode(parts[1]), StandardCharsets.UTF_8)};
        } catch (Exception e) {
            return new String[0];
        }
    }

    private SecretKeySpec key() throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(bytes(commonKey));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    private static byte[] bytes(String s) {
        return (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
    }
}
