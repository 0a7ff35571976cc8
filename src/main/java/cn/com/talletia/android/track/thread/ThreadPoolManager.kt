/*
 * Runs tracking tasks on one shared thread pool that is created lazily. getInstance builds the
 * single manager under a lock, and its constructor makes an executor with one thread per available
 * processor and an unbounded queue. execute passes each non-null task to that executor, and remove
 * drops a task that is still queued. DefaultThreadFactory names and sets up each pool thread.
 */
package cn.com.talletia.android.track.thread

import cn.com.talletia.framework.data.logger.ZLogger
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 线程池
 * @ClassName ThreadPoolManager
 */
class ThreadPoolManager private constructor() {
    /**
     * corePoolSize，为jvm当前可用处理器的个数
     * 队列大小用的无界阻塞队列
     */
    private val corePoolSize = Runtime.getRuntime().availableProcessors()
    /**最大线程数，与corePoolSize相同*/
    private val maximumPoolSize = corePoolSize
    /** 线程空闲后的存活时间 */
    private val keepAliveTime: Long = 5
    /** 线程空闲的超时时间 */
    private val KEEP_ALIVE_TIME_OUT: Long = 10
    /** 线程存活时间的单位 */
    private val mTimeUnit = TimeUnit.SECONDS
    /**线程池名称前缀*/
    private val TRACK_THREAD_POOL_PREFIX = "track-pool-"

    private var mExecutor: ThreadPoolExecutor? = null

    init {
        mExecutor = ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                mTimeUnit,
                LinkedBlockingQueue<Runnable>(),
                DefaultThreadFactory(Thread.NORM_PRIORITY, TRACK_THREAD_POOL_PREFIX),
                ThreadPoolExecutor.AbortPolicy())
    }

    companion object {
        /**
         * Volatile plus a second null check inside synchronized means that concurrent first
         * callers create only one instance, and every caller sees it fully built.
         */
        @Volatile
        private var mInstance: ThreadPoolManager? = null

        fun getInstance(): ThreadPoolManager? {
            if (null == mInstance) {
                synchronized(ThreadPoolManager::class.java) {
                    if (null == mInstance) {
                        mInstance = ThreadPoolManager()
                    }
                }
            }
            return mInstance
        }

    }

    fun execute(runnable: Runnable?) {
        ZLogger.i("ThreadPoolManager","--[corePoolSize]--线程池核心数是:"+corePoolSize)
        if (null == runnable) {
            return
        }
        if (null == mExecutor) {
            mExecutor = ThreadPoolExecutor(
                    corePoolSize,
                    maximumPoolSize,
                    keepAliveTime,
                    mTimeUnit,
                    LinkedBlockingQueue<Runnable>(),
                    DefaultThreadFactory(Thread.NORM_PRIORITY, TRACK_THREAD_POOL_PREFIX),
                    ThreadPoolExecutor.AbortPolicy())
        }
        // These two settings are applied on every call, so the 10-second timeout replaces the
        // 5-second keepAliveTime set at construction, and even core threads exit when idle.
        mExecutor!!.allowCoreThreadTimeOut(true)
        mExecutor!!.setKeepAliveTime(KEEP_ALIVE_TIME_OUT, TimeUnit.SECONDS)
        mExecutor!!.execute(runnable)
    }

    fun remove(runnable: Runnable?) {
        if (null != runnable) {
            // ThreadPoolExecutor.remove only takes the task out of the queue, so a task that is
            // already running keeps running.
            mExecutor!!.remove(runnable)
        }
    }

    private class DefaultThreadFactory(threadPriority: Int, threadNamePrefix: String) : ThreadFactory {
        companion object {
            private val poolNumber = AtomicInteger(1)
        }

        private val threadNumber = AtomicInteger(1)
        private val group: ThreadGroup = Thread.currentThread().threadGroup
        /**
         * poolNumber is shared by all factories, so this factory's threads are named
         * track-pool-1-thread-1, track-pool-1-thread-2 and so on, and a second factory would use
         * track-pool-2-thread-.
         */
        private val namePrefix: String = threadNamePrefix + poolNumber.getAndIncrement() + "-thread-"
        private val threadPriority: Int = threadPriority

        override fun newThread(r: Runnable): Thread {
            val thread = Thread(group, r, "$namePrefix${threadNumber.getAndIncrement()}", 0)
            // Threads are forced to be non-daemon, so a busy pool keeps the JVM alive until its
            // threads time out.
            if (thread.isDaemon) {
                thread.isDaemon = false
            }
            thread.priority = threadPriority
            return thread
        }
    }
}
