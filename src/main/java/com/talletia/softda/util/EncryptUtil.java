/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key tied to the device. One shared
 * instance derives the key once, when it is built: it reads the hardware serial, or ANDROID_ID as
 * the fallback, adds the key string from PSManager, hashes the result with SHA-256 and keeps the
 * first 16 hex characters. encrypt returns Base64 text without line breaks, and decrypt reverses
 * it. Both return null when the input is null, when no key was derived, or when the cipher call
 * fails.
 */
package com.talletia.softda.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.talletia.softda.sdk.ps.PSManager;

import java.lang.reflect.Method;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
	private static final String ALGORITHM = "AES";
	private static final String CBC_MODE = "AES/CBC/PKCS5Padding";
    private static final String SHA = "SHA-256";
    private static final String MESSAGEDIGEST = "java.security.MessageDigest";
    private static final String GETINSTANCE = "getInstance";
    private static final String DIGEST = "digest";
	/**
	 * Volatile is required for the double-checked locking in getInstance, so that other threads
	 * never see a partly built instance.
	 */
	private static volatile EncryptUtil instance = null;
	/**
	 * Holds sixteen hex characters, which gives 16 bytes and so AES-128. It stays null if hashing
	 * failed; getSecureKey then turns it into an empty string, which disables encrypt and decrypt.
	 */
	private String key;
	private static final String TAG = "EncryptUtil";

	private EncryptUtil(Context context) {
		String deviceId =getDeviceSerialNumber(context);
		// SHA-256 yields 32 bytes, which sha writes as 64 hex characters, so the length check
		// below passes whenever hashing succeeds.
		deviceId = sha(deviceId + PSManager.getInstance().getAesKey());
		if (deviceId != null && deviceId.length() > 16) {
			key = deviceId.substring(0, 16);
		}
	}

	public static EncryptUtil getInstance(Context context) {
		// Only the first call uses its Context; later calls return the existing instance whatever
		// context they pass.
		if(instance == null) {
			synchronized (EncryptUtil.class) {
				if (instance == null) { 
					instance = new EncryptUtil(context);
				}
			}
		}
		return instance;
	}

	@SuppressLint("HardwareIds")
	private String getDeviceSerialNumber(Context context) {
		try {
			// Build.SERIAL is read through reflection inside the try, so any failure to read it
			// falls back to ANDROID_ID instead of throwing.
			String serial = (String) Build.class.getField("SERIAL").get(null);
			if (TextUtils.isEmpty(serial)) {
				return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			return serial;

		} catch (Exception e) {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}
    /***
     *  动态加载原生算法
     */
    private String sha(String strSrc) {
        if (strSrc == null || strSrc.length() == 0) {
            return null;
        }
        String encName ;
        String strDes = null;
        byte[] bt;
        Class<?> msgDigestCls = null;
        MessageDigest md = null;
        String enName = SHA;
        Method message = null;
        try {
            msgDigestCls = Class.forName(MESSAGEDIGEST);
            message = msgDigestCls.getMethod(GETINSTANCE,String.class);
            md = (MessageDigest) message.invoke(null,enName);
            encName = strSrc;
            md.update(encName.getBytes());
            bt = (byte[]) msgDigestCls.getMethod(DIGEST).invoke(md);
            StringBuffer des = new StringBuffer();
            String tempStr = null;
            // Each byte is masked to 0..255 and written as two lowercase hex digits: 0x0A gives
            // "a", which is padded to "0a", and -1 gives "ff".
            for (int i = 0; i < bt.length; i++) {
                tempStr = Integer.toHexString(bt[i] & 0xff);
                if (tempStr.length() == 1) {
                    des.append('0');
                }
                des.append(tempStr);
            }
            strDes = des.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays null when any reflective step throws, which leaves key unset in the constructor.
        return strDes;
    }
    
	public String encrypt(String cleartext) {
		if (cleartext == null) {
			return null;
		}

		if ("".equals(getSecureKey())) {
			return null;
		}

		try {
			Cipher cipher = Cipher.getInstance(CBC_MODE);
			// The same 16 key bytes serve as both the AES key and the IV, so decrypt must build
			// both in the same way to recover the text.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getSecureKey().getBytes(), ALGORITHM), new IvParameterSpec(getSecureKey().getBytes()));
			// NO_WRAP keeps the output on a single line; decrypt decodes it with the same flag.
			String encryptedStr = Base64.encodeToString(cipher.doFinal(cleartext.getBytes()), Base64.NO_WRAP);
			return encryptedStr;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String getSecureKey() {
		return key != null ? key : "";
	}

	public  String decrypt(String encrypted) {
		if (encrypted == null) {
			return null;
		}
		if ("".equals(getSecureKey())) {
			return null;
		}
		try {
			byte[] rawKey = Base64.decode(encrypted,Base64.NO_WRAP);
			IvParameterSpec iv = new IvParameterSpec(getSecureKey().getBytes());
			Cipher cipher = Cipher.getInstance(CBC_MODE);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getSecureKey().getBytes(), ALGORITHM), iv);
			byte[] result = cipher.doFinal(rawKey);
			// The bytes become a String again through the platform default charset, which matches
			// the getBytes call in encrypt.
			return new String(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
