/*
 * Runs app jobs on background executors: one cached pool for jobs that may run side by side, whose
 * threads are made as needed and reused, and five single-thread executors that each run their own
 * queue one job at a time in the order given. Every thread is a daemon named after its executor,
 * so none keeps the process alive.
 */
package com.talletia.softda.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's thread pools: a shared pool for short jobs and named single threads for jobs that
 * must run in order (chat, conference local and remote media, avatars, combined messages).
 */
public class ThreadUtil
{
    private static final ExecutorService POOL = Executors.newCachedThreadPool(named("moa-pool"));
    /**
     * Jobs queued on one single executor run strictly one after another, so a job that blocks
     * delays every later job on that same executor.
     */
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor(named("moa-single"));
    private static final ExecutorService CONF_LOCAL = Executors.newSingleThreadExecutor(named("conf-local"));
    private static final ExecutorService CONF_REMOTE = Executors.newSingleThreadExecutor(named("conf-remote"));
    private static final ExecutorService LOAD_HEAD = Executors.newSingleThreadExecutor(named("load-head"));
    private static final ExecutorService COMBINE_MSG = Executors.newSingleThreadExecutor(named("combine-msg"));

    /**
     * Gives each thread of one executor the same name, for telling them apart in thread dumps.
     */
    private static java.util.concurrent.ThreadFactory named(String name)
    {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    public static void execute(Runnable runnable)
    {
        POOL.execute(runnable);
    }

    public static void executeSingle(Runnable runnable)
    {
        SINGLE.execute(runnable);
    }

    public static void executeConfLocalSingle(Runnable runnable)
    {
        CONF_LOCAL.execute(runnable);
    }

    public static void executeConfRemoteSingle(Runnable runnable)
    {
        CONF_REMOTE.execute(runnable);
    }

    public static void executeLoadHeadSingle(Runnable runnable)
    {
        LOAD_HEAD.execute(runnable);
    }

    public static void executeCombineMsgCallBack(Runnable runnable)
    {
        COMBINE_MSG.execute(runnable);
    }
}
