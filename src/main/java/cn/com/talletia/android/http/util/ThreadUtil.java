/*
 * Sends runnables either to the main looper or to a cached thread pool. A runnable runs inline
 * when the caller is already on the side it needs.
 */
package cn.com.talletia.android.http.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程与后台线程之间切换任务
 */
public class ThreadUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static boolean isMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** 在主线程执行：已在主线程时直接执行 */
    public static void runInMainLooper(Context context, Runnable runnable) {
        if (isMainLooper()) {
            runnable.run();
        } else {
            // Posting makes this call return before the runnable runs.
            MAIN_HANDLER.post(runnable);
        }
    }

    /** 在后台线程执行：在主线程时交给线程池，否则直接执行 */
    public static void runInAsync(Runnable runnable) {
        if (isMainLooper()) {
            EXECUTOR.execute(runnable);
        } else {
            // Off the main thread, the runnable runs synchronously on the caller's thread.
            runnable.run();
        }
    }
}
