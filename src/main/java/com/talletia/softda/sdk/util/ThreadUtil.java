package com.talletia.softda.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads of the SDK callbacks: login, message and roster notifications each run in order on
 * their own thread; execute runs on a shared pool.
 */
public class ThreadUtil
{
    private static final ExecutorService LOGIN = single("sdk-login");
    private static final ExecutorService MSG = single("sdk-msg");
    private static final ExecutorService ROSTER = single("sdk-roster");
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private static ExecutorService single(String name)
    {
        return Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    public static void runLogin(Runnable r)
    {
        LOGIN.execute(r);
    }

    public static void runMsg(Runnable r)
    {
        MSG.execute(r);
    }

    public static void runRoster(Runnable r)
    {
        ROSTER.execute(r);
    }

    public static void execute(Runnable r)
    {
        POOL.execute(r);
    }
}
