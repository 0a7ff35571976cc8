package cn.com.talletia.framework.data.logger

import androidx.annotation.IntDef

/** A log level of SingleFileXlogPrinter: LEVEL_ALL (0) to LEVEL_NONE (6). */
@IntDef(0, 1, 2, 3, 4, 5, 6)
@Retention(AnnotationRetention.SOURCE)
annotation class Level
