/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into "null", and errors
 * are logged under the fixed tag "LogTag".
 */
package cn.com.talletia.android.http.util;

import android.util.Log;

/**
 * 网络层日志
 */
public class LogTag {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void handleException(String msg, Throwable e) {
        Log.e("LogTag", String.valueOf(msg), e);
    }
}
