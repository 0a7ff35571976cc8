/*
 * Holds process-wide executors and thin helpers that hand work to them. Each static pool field is
 * filled during class initialization by its own getter. While the field is still null the getter
 * builds a new pool, and afterwards the getter returns that same instance. The settings they read
 * are compile-time constants, so field order does not leave them unset. executeRunnable and
 * submitRunnable use the fixed-size general pool, the IO variants use an unbounded cached pool,
 * and the executorScheduled methods use the scheduled pool. Overloads taking a thread name rename
 * the worker for the task's duration through setThreadName and restore the old name afterwards.
 */
package cn.com.talletia.framework.data.utils;

import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtil {
    //scheduler线程池服务名命名
    private static final String SCHEDULED_SERVICE = "scheduled_service";
    private static final String TAG = "ThreadUtil";
    private static final int EXECUTOR_SINGLE_THREAD = 1;//顺序执行，控制线程数为1
    private static final int KEEP_ALIVE_TIME = 60;// 当线程空闲N秒时，将被终止
    private static final int KEEP_ALIVE_TIME_OUT = 30;
    private static final int KEEP_ALIVE_TIME_OUT_TEN = 10;
    private static final int KEEP_ALIVE_TIME_OUT_LONG = 60;

    private static final String THREAD_CPU_COMPUTATION_NAME = "cpu_computation";

    private static final String THREAD_POOL_THREAD_NAME = "thread-pool";
    private static final String THREAD_NAME_SPLIT = "-";
    private static final ThreadPoolExecutor mExecutor = getExecutor();
    private static final ThreadPoolExecutor mSingleExecutor = getSingleExecutor();
    private static final ExecutorService mCachedExecutor = getCachedExecutor();
    private static final String OKHTTP_THREAD_NAME = "OKhttp Executor";
    private static final String COMMON_CAHCE_THREAD_NAME = "common cache";
    private static final ExecutorService mCommonIOExecutor = getCommonCachedExecutor();
    private static final ThreadPoolExecutor mCpuComputationExecutor = getCpuComputaionExecutor();
    /**
     * Declared last, so getScheduledService sees null during initialization and builds the pool;
     * later scheduling calls reuse this instance.
     */
    private static final ScheduledExecutorService mScheduledService = getScheduledService();

    public static boolean isMainLooper() {

        // Looper.myLooper() is null on threads without a looper, so those threads report false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static final int CORE_POOL_SIZE_ZERO = 0;

    public static ScheduledExecutorService getScheduledService() {
        if (mScheduledService == null) {
            int cpuCoreNum = GlideExecutor.calculateBestThreadCount();//获取最佳线程数

            // Core threads are not allowed to time out here, so once started the scheduled pool
            // keeps its threads.
            return new ScheduledThreadPoolExecutor(cpuCoreNum,
                    new PriorityThreadFactory(SCHEDULED_SERVICE, 5));//采用优先级的线程池，线程优先级为 5
        } else {
            return mScheduledService;
        }
    }

    public static ScheduledFuture executorScheduled(Runnable runnable, long delay, TimeUnit unit) {
        if (null == runnable) {
            return null;
        }
        return getScheduledService().schedule(runnable, delay, unit);
    }

    public static ScheduledFuture executorScheduleWithFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        if(null == runnable) {
            return null;
        }
        return getScheduledService().scheduleAtFixedRate(runnable, initialDelay, period, unit);
    }

    public static ScheduledFuture executorScheduleWithFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit, String threadName) {
        if(null == runnable) {
            return null;
        }
        // Each periodic run gets threadName on the pool thread while the task runs and the
        // previous name afterwards.
        return getScheduledService().scheduleAtFixedRate(() -> {String oldName = setThreadName(Thread.currentThread(), threadName);runnable.run(); setThreadName(Thread.currentThread(), oldName);}, initialDelay, period, unit);
    }

    public static ScheduledFuture executorScheduled(Runnable runnable, long delay, TimeUnit unit, String threadName) {
        if (null == runnable) {
            return null;
        }
        return getScheduledService().schedule(() -> {String oldName = setThreadName(Thread.currentThread(), threadName);runnable.run(); setThreadName(Thread.currentThread(), oldName);}, delay, unit);
    }

    public static void executeRunnable(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        // A null runnable is dropped silently; the submit variants return null instead of a Future
        // in that case.
        getExecutor().execute(runnable);
    }

    public static void executorIORunnable(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        getCommonCachedExecutor().execute(runnable);
    }

    public static void executeRunnable(Runnable runnable, String threadName) {
        if (null == runnable) {
            return;
        }
        getExecutor().execute(named(runnable, threadName));
    }

    public static void executorIORunnable(Runnable runnable, String threadName) {
        if (null == runnable) {
            return;
        }
        getCommonCachedExecutor().execute(named(runnable, threadName));
    }

    public static Future submitRunnable(Runnable runnable) {
        if (null == runnable) {
            return null;
        }
        return getExecutor().submit(runnable);
    }

    public static Future submitIORunnable(Runnable runnable) {
        if (null == runnable) {
            return null;
        }
        return getCommonCachedExecutor().submit(runnable);
    }

    public static Future submitRunnable(Runnable runnable, String threadName) {
        if (null == runnable) {
            return null;
        }
        return getExecutor().submit(named(runnable, threadName));
    }

    public static Future submitIORunnable(Runnable runnable, String threadName) {
        if (null == runnable) {
            return null;
        }
        return getCommonCachedExecutor().submit(named(runnable, threadName));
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
            // Threads are numbered per factory from zero, for example common cache-0 then common
            // cache-1.
            return new Thread(r, mName + THREAD_NAME_SPLIT + mNumber.getAndIncrement()) {
                @Override
                public void run() {
                    // setThreadPriority acts on the calling thread, so it runs inside run on the
                    // new thread itself; in newThread it would change the creating thread instead.
                    // Android priorities follow Linux nice values, so 5 is lower than the default
                    // 0.
                    android.os.Process.setThreadPriority(mPriority);
                    super.run();
                }
            };
        }
    }

    /**
     * 提供公共的线程进行IO网络处理，避免频繁的创建IO线程
     *
     * @return
     */
    public static ExecutorService getCommonCachedExecutor() {

        if(mCommonIOExecutor == null) {
            // With zero core threads and a SynchronousQueue, each task goes to an idle thread or
            // to a new one, with no cap on thread count; idle threads end after 30 seconds.
            return new ThreadPoolExecutor(
                    CORE_POOL_SIZE_ZERO, // 线程池维护线程的最少数量(线程池大小)
                    Integer.MAX_VALUE, // 线程池维护线程的最大数量 当总的线程数超过CorePoolSize时，当空闲线程保持时间超时则被回收，不影响在执行的线程。
                    KEEP_ALIVE_TIME_OUT, TimeUnit.SECONDS, //空闲的存活时间   此处设置为 30 秒
                    new SynchronousQueue<Runnable>(), //没有任务队列，任务直接提交给线程执行
                    new PriorityThreadFactory(COMMON_CAHCE_THREAD_NAME, 5));//使用优先级的线程工厂，线程优先级为5

        }

        return mCommonIOExecutor;
    }

    public static ThreadPoolExecutor getCpuComputaionExecutor() {
        if(mCpuComputationExecutor == null) {
            int poolSize = GlideExecutor.calculateBestThreadCount();//适用于CPU密集型的计算场景
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    poolSize, // 核心线程数
                    poolSize, // 最大线程数
                    KEEP_ALIVE_TIME_OUT_LONG, TimeUnit.SECONDS, //空闲的存活时间   此处设置为 60 秒
                    new LinkedBlockingQueue<Runnable>(), //等待队列，任务总数（正在执行 + 任务队列）超过了核心线程数后，存入等待队列
                    new PriorityThreadFactory(THREAD_CPU_COMPUTATION_NAME, 5));//使用优先级的线程工厂，线程优先级为5
            // Core threads may time out too, so an idle pool shrinks to zero threads after 60
            // seconds.
            executor.allowCoreThreadTimeOut(true);
            return executor;
        }
        return mCpuComputationExecutor;
    }

    /**
     * OKhttp的线程池，使用SynchronousQueue进行管理等待队列
     * 没有核心线程，添加任务时如果没有空闲线程，就创建新线程去执行任务
     * 线程空闲超过30s后会被回收
     *
     * 可以用于处理比较小的网络任务请求
     *
     * @return
     */
    public static ExecutorService getCachedExecutor() {
        if(mCachedExecutor == null) {
            // Same shape as the common IO pool; only the thread names differ.
            return new ThreadPoolExecutor(
                    0, // 线程池维护线程的最少数量(线程池大小)
                    Integer.MAX_VALUE, // 线程池维护线程的最大数量 当总的线程数超过CorePoolSize时，当空闲线程保持时间超时则被回收，不影响在执行的线程。
                    KEEP_ALIVE_TIME_OUT, TimeUnit.SECONDS, //空闲的存活时间   此处设置为 30 秒
                    new SynchronousQueue<Runnable>(), //没有任务队列，任务直接提交给线程执行
                    new PriorityThreadFactory(OKHTTP_THREAD_NAME, 5));//使用优先级的线程工厂，线程优先级为5

        }

        return mCachedExecutor;
    }

    /**
     * 创建一个只有1个线程的线程池，任务队列长度为1
     *
     * @return
     */
    public static ThreadPoolExecutor getSingleExecutor() {
        if(mSingleExecutor == null) {
            // At most one task runs and one waits: with A running and B queued, a third submission
            // C runs on the submitting thread.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    EXECUTOR_SINGLE_THREAD, //核心线程池的大小,此线程池设置为1
                    EXECUTOR_SINGLE_THREAD, //最大线程池的大小，此处控制总的线程数为1个
                    KEEP_ALIVE_TIME_OUT_TEN, TimeUnit.SECONDS, //空闲的存活时间   此处设置为 10 秒
                    new ArrayBlockingQueue<Runnable>(EXECUTOR_SINGLE_THREAD), //任务队列 存储等待的任务 任务队列的长度为1
                    new ThreadPoolExecutor.CallerRunsPolicy()); //队列已满时，由提交任务的线程直接执行此任务
            executor.allowCoreThreadTimeOut(true);

            return executor;
        }

        return mSingleExecutor;
    }

    /**
     * 通用线程池，线程数为GlideExecutor计算出的最佳线程数
     *
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor getExecutor() {

        if(mExecutor == null) {
            // Priority 0 is the default, unlike the priority 5 given to the other pools.
            PriorityThreadFactory threadFactory = new PriorityThreadFactory(THREAD_POOL_THREAD_NAME, 0);//使用优先级的线程工厂，线程优先级为0

            int cpuCoreNum = GlideExecutor.calculateBestThreadCount();//获取最佳线程数

            // The deque is unbounded, so tasks beyond cpuCoreNum wait here, the pool never grows
            // past its core size, and CallerRunsPolicy comes into play only for a task the pool
            // rejects.
            LinkedBlockingDeque mDeque = new LinkedBlockingDeque<Runnable>();

            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    cpuCoreNum, // 核心线程数
                    cpuCoreNum, // 最大线程数
                    KEEP_ALIVE_TIME, TimeUnit.SECONDS, //空闲的存活时间   此处设置为 60 秒
                    mDeque, //等待队列，任务总数（正在执行 + 任务队列）超过了核心线程数后，其他的任务全部进入此队列进行等待解决。
                    threadFactory,
                    new ThreadPoolExecutor.CallerRunsPolicy()); //任务被拒绝时，由提交任务的线程直接执行此任务

            executor.allowCoreThreadTimeOut(true);
            return executor;
        }
        return mExecutor;
    }

    /**
     * Runs the runnable under the thread name, and gives the thread its old name back even when the
     * runnable throws.
     */
    private static Runnable named(Runnable runnable, String threadName) {
        return () -> {
            String oldName = setThreadName(Thread.currentThread(), threadName);
            try {
                runnable.run();
            } finally {
                setThreadName(Thread.currentThread(), oldName);
            }
        };
    }

    /**
     * 设置线程名
     * @param thread
     * @param name
     * @return oldThreadName 改变之前的线程名，方便线程用完后再改回去，这样后面还可以用
     */
    public static String setThreadName(Thread thread, String name) {
        String oldThreadName = "";
        // With an empty name or a null thread nothing changes and "" is returned; restoring with
        // "" is then a no-op as well, so named(r, null) leaves the thread's name as it was.
        if (!TextUtils.isEmpty(name) && null != thread) {
            oldThreadName = thread.getName();
            thread.setName(name);
        }
        return oldThreadName;
    }
}
