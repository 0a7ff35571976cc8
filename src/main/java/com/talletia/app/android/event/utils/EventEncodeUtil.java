/*
 * Turns a string into a lowercase hex MD5 digest, 32 characters long. The digest is obtained
 * through reflection on MessageDigest. Null input, empty input or any digest failure yields an
 * empty string.
 */
package com.talletia.app.android.event.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class EventEncodeUtil {
    public static String encode(String origin) {
        // Returns early so null and "" never reach the digest step.
        if (null == origin || TextUtils.isEmpty(origin)) {
            return "";
        }

        String md5 = "";
        byte[] bDigest = getEncodeBytes(origin);

        StringBuilder hexStr = new StringBuilder();
        int hex;

        for (byte value : bDigest) {
            // Masking gives the unsigned value 0 to 255, so negative bytes do not turn into
            // eight-digit hex strings.
            hex = value & 0x00FF;
            String hexString = Integer.toHexString(hex);
            // Pads single digits so every byte takes two characters, e.g. 0x0A becomes "0a".
            if (hexString.length() == 1) {
                hexStr.append("0").append(hexString);
            } else {
                hexStr.append(hexString);
            }
        }
        md5 = hexStr.toString();
        return md5;
    }


    private static byte[] getEncodeBytes(String origin) {
        // Stays empty when anything fails, which makes encode return "".
        byte[] digest = new byte[0];

        if (null != origin && !TextUtils.isEmpty(origin)) {
            try {
                // MessageDigest is looked up and called by reflection rather than directly.
                @SuppressLint("PrivateApi") Class<?> messageDigestClass =
                        Class.forName("java.security.MessageDigest");

                @SuppressLint("BlockedPrivateApi") Method get =
                        messageDigestClass.getMethod("getInstance", String.class);
                MessageDigest messageDigest = (MessageDigest) get.invoke(null, "MD5");

                // Uses the platform default charset, so the hash of non-ASCII text depends on that
                // charset.
                byte[] data = origin.getBytes(Charset.defaultCharset());
                if (null != data && data.length > 0) {
                    messageDigest.update(data);

                    Method digestMethod = messageDigestClass.getMethod("digest");
                    digest = (byte[]) digestMethod.invoke(messageDigest);

                }
            } catch (Exception e) {
                EventLogger.e("EventEncodeUtil", "[encode]", e);
            }
        }

        return digest;
    }
}
