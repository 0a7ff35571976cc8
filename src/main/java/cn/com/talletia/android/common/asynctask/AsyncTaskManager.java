/*
 * Runs tasks on the shared thread pool, so they run in parallel rather than one after another.
 * Starting the same task instance twice throws IllegalStateException.
 */
package cn.com.talletia.android.common.asynctask;

import android.os.AsyncTask;

/**
 * 在线程池中执行异步任务
 */
public class AsyncTaskManager {

    @SuppressWarnings("unchecked")
    public static void execute(BaseAsyncTask asyncTask) {
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
