package com.talletia.softda.util;

import android.util.Log;

/**
 * The app's leveled log. Rank 0 logs everything (trace and debug up), 1 info up, 2 warnings up,
 * 3 errors only. Output goes to logcat; restart and checkLogFile only reset the start time that
 * t() measures against.
 */
public class UcsLog
{
    public static final int RANK_ALL = 0;
    public static final int RANK_INFO = 1;
    public static final int RANK_WARN = 2;
    public static final int RANK_ERROR = 3;

    private static volatile int logRank = RANK_ALL;

    private static volatile long startTime = System.currentTimeMillis();

    public static boolean isLogInitOk()
    {
        return true;
    }

    public static int getLogRank()
    {
        return logRank;
    }

    /** Ranks outside 0..3 fall back to RANK_ALL. */
    public static int formatLogRank(int rank)
    {
        return rank < RANK_ALL || rank > RANK_ERROR ? RANK_ALL : rank;
    }

    public static void setLogRank(int rank)
    {
        logRank = formatLogRank(rank);
    }

    /** Takes the saved setting; an empty or unreadable value keeps the current rank. */
    public static void setLogRank(String rank)
    {
        try
        {
            setLogRank(Integer.parseInt(rank.trim()));
        }
        catch (RuntimeException e)
        {
            // keep the current rank
        }
    }

    public static void restart()
    {
        startTime = System.currentTimeMillis();
    }

    public static void checkLogFile()
    {
        restart();
    }

    public static void d(String tag, String content)
    {
        if (logRank <= RANK_ALL) Log.d(tag, String.valueOf(content));
    }

    public static void f(String tag, String content)
    {
        d(tag, content);
    }

    /** Logs content with the time spent since elapsed (a currentTimeMillis value). */
    public static void t(String tag, String content, long elapsed)
    {
        if (logRank <= RANK_ALL) Log.d(tag, content + " cost=" + (System.currentTimeMillis() - elapsed) + "ms, up=" + (System.currentTimeMillis() - startTime) + "ms");
    }

    public static void i(String tag, String content)
    {
        if (logRank <= RANK_INFO) Log.i(tag, String.valueOf(content));
    }

    public static void w(String tag, String content)
    {
        if (logRank <= RANK_WARN) Log.w(tag, String.valueOf(content));
    }

    public static void e(String tag, String content)
    {
        Log.e(tag, String.valueOf(content));
    }
}
