/*
 * Symmetric string encryption with 128-bit AES keys. The constructor pads or cuts the key text to
 * 16 bytes and builds one initialized cipher for each direction. Encrypt returns the ciphertext as
 * uppercase hex, and decrypt turns such hex back into bytes and then UTF-8 text. getInstance hands
 * out one shared instance, built on first use with double-checked locking on the volatile field.
 * Static helpers convert between bytes and hex in either letter case.
 */
package cn.com.talletia.lib.zm.commonutils;

import android.text.TextUtils;

import cn.com.talletia.zm.crypto.ZTECrypto;

import suncrypto.SunJCE;

import java.io.Serializable;
import java.security.Key;
import java.security.Provider;
import java.security.Security;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <b>Description</b>: 字符串加解密工具<br>
 */
public class DesUtils implements Serializable {
    private static final long serialVersionUID = 1738469008733986359L;
    /**
     * 单例
     **/
    public static volatile DesUtils desUtils;
    private static String strDefaultKey = "DEFAULT_KEY_PLACEHOLDER";
    final String CHARSET = "UTF-8";
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    /**
     * <b>初始化</b>.
     * @param strKey
     *            密钥
     * @throws Exception
     *             异常
     */
    public DesUtils(String strKey) throws Exception {
        // Each construction adds the provider again. When one of the same name is already
        // installed, Security.addProvider returns -1 and the list stays as it is.
        Security.addProvider(new SunJCE());
        // getBytes uses the platform default charset, so for non-ASCII key text the key bytes
        // depend on that charset.
        Key key = getKey(strKey.getBytes());

        // 如果用IV, 此处一般自定义
        IvParameterSpec iv = new IvParameterSpec(new byte[16]);
        // Both ciphers share the transformation, key and IV, so decrypt reverses encrypt. doFinal
        // resets each cipher to its initialized state, which lets the same cipher serve every
        // call.
        encryptCipher = Cipher
                .getInstance(ZTECrypto.getTrans());
        encryptCipher.init(Cipher.ENCRYPT_MODE, key, iv);
        decryptCipher = Cipher
                .getInstance(ZTECrypto.getTrans());
        decryptCipher.init(Cipher.DECRYPT_MODE, key, iv);
    }

    /**
     * <b>获得类实例</b>.
     * @throws Exception
     *             异常
     * @return DesUtils
     */
    public static DesUtils getInstance() throws Exception {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building one. volatile makes the finished object
        // visible to other threads.
        if (desUtils == null) {
            synchronized (DesUtils.class) {
                if (desUtils == null) {
                    desUtils = new DesUtils("APP_KEY_PLACEHOLDER");
                }
            }
        }
        return desUtils;
    }

    /**
     * <b>字节数组转为小写十六进制字符串</b>.
     * @param b
     *            字节数组
     * @return string
     * @throws Exception
     *             异常
     */
    public static String byteArr2HexStr2(byte[] b) throws Exception {
        // Lowercase variant: a negative byte is raised by 256, so -1 becomes 255 and prints "ff",
        // and 10 prints "0a" because of the padding.
        int iLen = b.length;
        // 每个byte用两个字符才能表示，所以字符串的长度是数组长度的两倍
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            int intTmp = b[i];
            // 把负数转换为正数
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            // 小于0F的数需要在前面补0
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }

    /**
     * <b>字节数组转为大写十六进制字符串</b>.
     * @param ba
     *            字节数组
     * @return string
     */
    protected static String byteArr2HexStr(byte[] ba) {
        int iLen = ba.length;
        // 每个byte用两个字符才能表示，所以字符串的长度是数组长度的两倍
        StringBuilder sb = new StringBuilder(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            // Masking with 0xFF does what the loop above does: -1 gives "FF" and 10 gives "0A".
            // encrypt(String) uses this uppercase form.
            int intTmp = ba[i];
            // 把负数转换为正数
            intTmp = intTmp & 0xFF;
            // 小于0F的数需要在前面补0
            if (intTmp < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(intTmp));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    /**
     * <b>十六进制字符串转为字节数组</b>.
     * @param strIn
     *            十六进制字符串
     * @return 字节数组
     */
    protected static byte[] hexStr2ByteArr(String strIn) {
        // Input must have even length, because an odd one throws on charAt(i + 1) in the last
        // pair. For example, "1F" gives (1 << 4) + 15 = 31.
        int iLen = strIn.length();

        // 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
        byte[] arrOut = new byte[iLen / 2];
        for (int i = 0; i < iLen; i = i + 2) {
            arrOut[i / 2] = (byte) ((Character.digit(strIn.charAt(i), 16) << 4) +
                    (Character.digit(strIn.charAt(i + 1), 16)));
        }
        return arrOut;
    }

    /**
     * <b>十六进制字符串转为字节数组，非法字符对应字节保持为0</b>.
     * @param b
     *            十六进制字符串
     * @return 字节数组
     */
    public static byte[] hexStr2ByteArr2(String b) {
        // Reads the string's encoded bytes in pairs. A pair that is not hex leaves 0 in place, so
        // "0G" yields one zero byte. "ff" parses to 255, which the cast stores as -1.
        byte[] bytes = b.getBytes();
        int len = bytes.length;
        byte[] r = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            String st = new String(bytes, i, 2);
            try {
                r[i / 2] = (byte) Integer.parseInt(st, 16);
            } catch (NumberFormatException e) {
            }
        }
        return r;
    }

    /**
	   * <b>默认构造方法.</b>
	   * @throws Exception
	   *             exception
	   */
    public DesUtils() throws Exception {
        this(strDefaultKey);
    }

    /**
	   * <b>加密.</b>
	   * @param src
	   *            source数据
	   * @return 加密后数据
	   * @throws Exception
	   *             exception
	   */
    public byte[] encrypt(byte[] src) throws Exception {
        return encryptCipher.doFinal(src);
    }

    /**
     * <b>加密</b>.
     * @param strIn
     *            in字符串
     * @return Hex字符串
     * @throws Exception
     *             异常
     */
    public String encrypt(String strIn) throws Exception {
        // A null strIn throws a NullPointerException from getBytes.
        byte[] der = this.encrypt(strIn.getBytes());

        String s1 = byteArr2HexStr(der);
        return s1;
    }

    /**
	   * 将byte数组进行解密.
	   * @param buff
	   *            缓冲区
	   * @return 返回解密后数据
	   * @throws Exception
	   *             异常
	   */
    public byte[] decrypt(byte[] buff) throws Exception {
        return decryptCipher.doFinal(buff);
    }

    /**
	   * <b>解密.</b>
	   * @param strIn
	   *            in字符串
	   * @return 解密字符串
	   * @throws Exception
	   *             exception
	   */
    public String decrypt(String strIn) throws Exception {
        // Null or empty input returns "" without touching the cipher.
        if (TextUtils.isEmpty(strIn)) {
            return "";
        }
        byte[] byStr = hexStr2ByteArr(strIn); // strIn 是你加密过的密文
        byte[] decrypted = decrypt(byStr);
        String deStrIn = new String(decrypted, CHARSET);
        return deStrIn;
    }

    /**
     * <b>根据字节数组生成Key对象</b>.
     * @param arr
     *            字节数组
     * @return Key
     * @throws Exception
     *             异常
     */
    private Key getKey(byte[] arr) throws Exception {
        // The key is always 16 bytes: a 5-byte key is followed by 11 zero bytes, and bytes past
        // the 16th are ignored.
        byte[] b = new byte[16]; // 默认128位密钥

        // 取原始字节数组的前16位，不足补0
        for (int i = 0; (i < arr.length) && (i < b.length); i++) {
            b[i] = arr[i];
        }
        return new SecretKeySpec(b, "AES");
    }

    public class MyCipher extends Cipher implements Serializable {
        /**
         * <b>myciphercipherspi.</b> @param arg0 arg0 @param arg1 arg1 @param
         * arg2 arg2
         */
        protected MyCipher(CipherSpi arg0, Provider arg1, String arg2) {
            super(arg0, arg1, arg2);
        }

        private static final long serialVersionUID = 7836927446451160635L;
    }
}
