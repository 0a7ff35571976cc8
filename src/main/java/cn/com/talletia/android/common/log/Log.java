/*
 * Forwards to android.util.Log. String.valueOf turns a null message into the text "null" before it
 * reaches the platform logger.
 */
package cn.com.talletia.android.common.log;

/**
 * 日志输出，交给 android.util.Log
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
