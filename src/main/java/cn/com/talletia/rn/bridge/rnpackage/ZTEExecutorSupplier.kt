/*
 * Tells Fresco which executors to use for its image work. Decoding runs on ThreadUtil's CPU
 * computation executor. Local storage reads and writes and both kinds of background task share the
 * common cached executor.
 */
package cn.com.talletia.rn.bridge.rnpackage

import cn.com.talletia.framework.data.utils.ThreadUtil

import com.facebook.imagepipeline.core.ExecutorSupplier

import java.util.concurrent.Executor

class ZTEExecutorSupplier : ExecutorSupplier {
    override fun forLocalStorageRead(): Executor {
        return ThreadUtil.getCommonCachedExecutor()
    }

    override fun forLocalStorageWrite(): Executor {
        return ThreadUtil.getCommonCachedExecutor()
    }

    /**
     * Decode is the only task routed to a different executor. Every other method returns the
     * common cached executor.
     */
    override fun forDecode(): Executor {
        return ThreadUtil.getCpuComputaionExecutor()
    }

    override fun forBackgroundTasks(): Executor {
        return ThreadUtil.getCommonCachedExecutor()
    }

    override fun forLightweightBackgroundTasks(): Executor {
        return ThreadUtil.getCommonCachedExecutor()
    }

}
