/*
 * Logging front for the conference code that adds "ConfLog " in front of every tag before passing
 * the message to UcsLog. d logs at info level, and t passes the elapsed time through unchanged.
 */
package com.talletia.softda.sdk_ucsp.util;

import com.talletia.softda.util.UcsLog;

/**
 * 会议统一对外使用的Log类
 */

public class ConfLog {

    private static final String CONF = "ConfLog ";

    public static void d(String tag, String msg) {
        UcsLog.i(CONF + tag, msg);
    }

    public static void i(String tag, String msg) {
        UcsLog.i(CONF + tag, msg);
    }

    public static void e(String tag, String msg) {
        UcsLog.e(CONF + tag, msg);
    }

    public static void t(String tag, String msg, long elapsed) {
        UcsLog.t(CONF + tag, msg, elapsed);
    }
}
