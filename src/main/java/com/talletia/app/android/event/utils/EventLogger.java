/*
 * Routes every log line to ZLogger under one shared tag, putting the caller's tag in brackets
 * before the message, e.g. "[FileUtil] msg".
 */
package com.talletia.app.android.event.utils;

import cn.com.talletia.framework.data.logger.ZLogger;

public class EventLogger {
    private static final String TAG = "iCenterEvent";

    public static void i(String tag, String msg) {
        ZLogger.INSTANCE.i(TAG, String.format("[%s] %s", tag, msg), null);
    }

    public static void w(String tag, String msg) {
        ZLogger.INSTANCE.w(TAG, String.format("[%s] %s", tag, msg), null, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        ZLogger.INSTANCE.e(TAG, String.format("[%s] %s", tag, msg), throwable, null);
    }
}
