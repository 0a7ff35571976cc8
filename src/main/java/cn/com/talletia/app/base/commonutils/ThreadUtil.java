/*
 * Creates thread pools whose threads get readable names, and lazily holds two shared objects: a
 * Handler on the main looper and one process-wide executor. Every pool here is given
 * CallerRunsPolicy, so a task the pool rejects runs on the submitting thread instead of raising an
 * exception. The fixed and cached pools are both ScheduledThreadPoolExecutor instances, which keep
 * their core thread count and queue extra tasks. PriorityThreadFactory sets each worker's Android
 * thread priority from inside the worker itself.
 */
package cn.com.talletia.app.base.commonutils;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtil {

    private static Executor mExecutor;
    private static final int POOL_SIZE = 8;
    private static final int MAX_POOL_SIZE = 8;
    private static final int KEEP_ALIVE_TIME = 600;
    private static Handler sMainThreadHandler = null;

    public static Handler getMainThreadHandler(){
        if (sMainThreadHandler == null){
            // The Handler is bound to the main looper, so anything posted to it runs on the UI
            // thread, whichever thread created it.
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sMainThreadHandler;
    }

    public static ScheduledThreadPoolExecutor newSingleThreadScheduledExecutor() {
        return newSingleThreadScheduledExecutor("");
    }

    public static ScheduledThreadPoolExecutor newSingleThreadScheduledExecutor(String threadNamePrefix) {
        // Unlike newFixedThreadPool, no separator is added here, so a prefix "net" yields thread
        // names of the form "netsinglePool-thread-N".
        return new ScheduledThreadPoolExecutor(1,
                new ThreadFactoryBuilder().setNameFormat(threadNamePrefix + "singlePool-thread-%d").build(),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static ExecutorService newFixedThreadPool(int nThreads) {
        return newFixedThreadPool(nThreads, "");
    }

    public static ExecutorService newFixedThreadPool(int nThreads, String threadNamePrefix) {
        return new ScheduledThreadPoolExecutor(nThreads,
                new ThreadFactoryBuilder().setNameFormat(nameFormat(threadNamePrefix) + "fixedPool-thread-%d").build(),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    private static String nameFormat(String threadNamePrefix) {
        // For example, "io" becomes "io-", "io-" is kept as it is, and an empty prefix stays
        // empty.
        if(!TextUtils.isEmpty(threadNamePrefix)&&!threadNamePrefix.endsWith("-")){
            return threadNamePrefix+"-";
        }
        return threadNamePrefix;
    }

    public static ExecutorService newCachedThreadPool() {
        // Despite the name, this pool keeps POOL_SIZE core threads and never grows past them.
        return new ScheduledThreadPoolExecutor(POOL_SIZE, new ThreadFactoryBuilder().setNameFormat("cachePool-thread-%d").build(),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }



    /**
     * The synchronized lock makes concurrent first callers share a single executor.
     */
    public static synchronized Executor getExecutor(){
        if(mExecutor==null){
            new ThreadFactoryBuilder().setNameFormat("singlePool-thread-%d");
            ThreadFactory factory = new PriorityThreadFactory("thread-pool", Process.THREAD_PRIORITY_DEFAULT);
            BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingDeque<>();
            // Core and maximum sizes are both 8, and the deque is unbounded, so extra tasks wait
            // in the queue instead of adding threads. allowCoreThreadTimeOut lets even the core
            // threads end after 600 idle seconds.
            mExecutor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, poolWorkQueue, factory,
                    new ThreadPoolExecutor.CallerRunsPolicy());
            ((ThreadPoolExecutor)mExecutor).allowCoreThreadTimeOut(true);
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
        public Thread newThread(Runnable r) {
            // The AtomicInteger starts at 0, so threads are named "thread-pool-0", "thread-pool-1"
            // and so on, and numbers stay unique when newThread is called concurrently.
            return new Thread(r, mName + '-' + mNumber.getAndIncrement()) {
                @Override
                public void run() {
                    // Process.setThreadPriority with only a priority applies to the calling
                    // thread, so it has to run on the new thread itself, before the task starts.
                    Process.setThreadPriority(mPriority);
                    super.run();
                }
            };
        }
    }



}
