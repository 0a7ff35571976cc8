/*
 * Tests how ThreadUtil names the threads of its fixed pools. threadName runs one task on a pool,
 * returns the worker's name and shuts the pool down. The cases show that the prefix is joined with
 * a single dash whether or not it already ends in one, and that without a prefix the name starts
 * at fixedPool.
 */
package cn.com.talletia.app.base.commonutils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadUtilTest {

    private static String threadName(ExecutorService pool) throws Exception {
        try {
            // get blocks until the task returns, and the first worker of a new pool is numbered 0.
            return pool.submit(() -> Thread.currentThread().getName()).get();
        } finally {
            // Shutting down in finally ends the pool's threads even when get throws.
            pool.shutdown();
        }
    }

    @Test
    public void poolThreadsAreNamedAfterThePrefix() throws Exception {
        assertEquals("mail-fixedPool-thread-0", threadName(ThreadUtil.newFixedThreadPool(2, "mail")));
        assertEquals("mail-fixedPool-thread-0", threadName(ThreadUtil.newFixedThreadPool(2, "mail-")));
        assertEquals("fixedPool-thread-0", threadName(ThreadUtil.newFixedThreadPool(2)));
    }
}
