package cn.com.talletia.framework.data.logger

import androidx.annotation.IntDef

/** How xlog writes: 0 asynchronously through its buffer, 1 synchronously. */
@IntDef(0, 1)
@Retention(AnnotationRetention.SOURCE)
annotation class LogModel
