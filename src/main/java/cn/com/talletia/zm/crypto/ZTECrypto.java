/*
 * A static initializer loads the bundled native library the first time the class is used. The
 * native methods then supply the cipher algorithm and transformation names, the key and IV bytes,
 * and a signature check against a Context.
 */
package cn.com.talletia.zm.crypto;

import android.content.Context;

/**
 * 加密逻辑类，
 * 实现so文件预加载
 */
public final class ZTECrypto {

    static {
        System.loadLibrary("ztecrypto");
    }

    public static native String getAlgorithm();

    public static native String getTrans();

    public static native String getTransECB();

    public static native byte[] getKey();


    public static native byte[] getIvParameter();


    public static native boolean checkSignature(Context context);
}
