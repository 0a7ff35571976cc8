package com.talletia.softda.sdk.util;

import com.talletia.softda.util.UcsLog;

/** Log of the SDK layer: the app's log, with an "SDK " prefix on the tag. */
public class SdkLog
{
    private static final String PREFIX = "SDK ";

    public static void d(String tag, String msg)
    {
        UcsLog.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg)
    {
        UcsLog.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg)
    {
        UcsLog.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg)
    {
        UcsLog.e(PREFIX + tag, msg);
    }
}
