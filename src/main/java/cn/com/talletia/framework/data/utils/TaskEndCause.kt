package cn.com.talletia.framework.data.utils

/** Why a download task ended; the names are those of okdownload's EndCause, mapped by name. */
enum class TaskEndCause {
    COMPLETED,
    ERROR,
    CANCELED,
    FILE_BUSY,
    SAME_TASK_BUSY,
    PRE_ALLOCATE_FAILED
}
