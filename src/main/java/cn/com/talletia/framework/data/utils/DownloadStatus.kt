package cn.com.talletia.framework.data.utils

/**
 * @description 下载任务的任务状态
 */
enum class DownloadStatus {
    /**
     * 任务进入队列等待状态
     */
    PENDING,

    /**
     * 任务处于下载处理中
     */
    RUNNING,

    /**
     * 任务已经下载完成
     */
    COMPLETED,

    /**
     * 目前任务队列空闲中
     */
    IDLE,

    /**
     * 任务状态未知
     */
    UNKNOWN
}
