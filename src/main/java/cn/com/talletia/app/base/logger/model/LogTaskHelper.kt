package cn.com.talletia.app.base.logger.model

/**
 * Storage keys. The retry count is kept under its own key, apart from the task.
 */
private const val LOG_TASK_LOCAL = "logTask"
private const val SALVAGE_TASK = "salvageTask"
private const val SALVAGE_TASK_RETRY_COUNT = "salvageTaskCount"

/** 待办任务，开始抓取*/
var LOG_TASK_TODO = 0
/** 有日志任务*/
private var HAS_LOG_TASK = 1
/** 完整的任务已完成*/
var LOG_TASK_PROCESSED = 2
/** 日志抓取任务已完成*/
private var SALVAGE_TASK_DONE = -1
