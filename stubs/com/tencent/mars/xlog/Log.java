// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog, a native library, not served by the registry): the global logger,
// which writes to Android's log.
package com.tencent.mars.xlog;

public final class Log {
    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        android.util.Log.e(tag, String.valueOf(msg), throwable);
    }
}
