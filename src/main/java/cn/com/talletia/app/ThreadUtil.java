/*
 * Hands out three lazily built thread pools, each held in its own static field: a general pool of
 * eight threads with an unbounded queue, a two-thread pool with a ten-slot queue for long work,
 * and a one-thread pool with a single queue slot. Each getter is synchronized on the class, so
 * concurrent first calls build only one pool. All three let idle core threads time out and run a
 * rejected task on the submitting thread. The two larger pools get their threads from
 * PriorityThreadFactory, which names them and sets their priority.
 */
package cn.com.talletia.app;

import android.os.Process;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtil {

    private static final int POOL_SIZE = 8;  //线程池大小
    private static final int MAX_POOL_SIZE = 8;  //线程最大容量
    private static final int KEEP_ALIVE_TIME = 120; //线程池维护线程所允许的空闲时间，单位秒
    private static ThreadPoolExecutor mExecutor;  //线程池
    private static ThreadPoolExecutor mSingleExecutor;
    private static ThreadPoolExecutor mLongExecutor;//长期线程池

    public ThreadUtil() {
    }

    public static void executeRunnable(Runnable runnable){
        ThreadUtil.getExecutor().execute(runnable);
    }

    public static void executeLongRunnable(Runnable runnable){
        ThreadUtil.getLongExecutor().execute(runnable);
    }

    public static synchronized Executor getSingleExecutor() {
        if (mSingleExecutor == null) {
            // With one thread and one queue slot, a third task submitted while one runs and one
            // waits runs on the caller's thread; the idle thread ends after 10 seconds.
            mSingleExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                    new ArrayBlockingQueue(1), new ThreadPoolExecutor.CallerRunsPolicy());
            mSingleExecutor.allowCoreThreadTimeOut(true);
        }
        return mSingleExecutor;
    }

    public static synchronized Executor getLongExecutor() {
        if (mLongExecutor == null) {
            ThreadFactory threadFactory = new PriorityThreadFactory("thread-pool-long",
                    Process.THREAD_PRIORITY_DEFAULT);
            //new大小可以更改
            LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<>(10);
            // Full at 2 running plus 10 queued, so a thirteenth concurrent task runs on the
            // caller's thread.
            mLongExecutor = new ThreadPoolExecutor(2, 2, 120, TimeUnit.SECONDS, linkedBlockingDeque,
                    threadFactory, new ThreadPoolExecutor.CallerRunsPolicy());
            mLongExecutor.allowCoreThreadTimeOut(true);
        }
        return mLongExecutor;
    }

    public static synchronized Executor getExecutor() {
        if (mExecutor == null) {
            ThreadFactory threadFactory = new PriorityThreadFactory("thread-pool", Process.THREAD_PRIORITY_DEFAULT);
            LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<>();
            // Because the queue has no bound, the pool never grows past its 8 core threads, and
            // CallerRunsPolicy only handles rejections that are not caused by a full queue.
            mExecutor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                    linkedBlockingDeque, threadFactory, new ThreadPoolExecutor.CallerRunsPolicy());
            mExecutor.allowCoreThreadTimeOut(true);
        }
        return mExecutor;
    }

    static class PriorityThreadFactory implements ThreadFactory {

        private final String mName;
        private final int mPriority;
        private final AtomicInteger mNumber = new AtomicInteger();

        public PriorityThreadFactory(String name, int priority) {
            mName = name;
            mPriority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered from zero per factory, so the general pool names them
            // thread-pool-0, thread-pool-1 and so on.
            return new Thread(runnable, mName + '-' + mNumber.getAndIncrement()) {
                @Override
                public void run() {
                    // Set inside run because Process.setThreadPriority applies to the calling
                    // thread, which here is the new pool thread.
                    Process.setThreadPriority(mPriority);
                    super.run();
                }
            };
        }
    }
}
