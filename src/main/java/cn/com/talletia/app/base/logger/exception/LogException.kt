/*
 * Defines the error raised by the logger's task, upload and feedback steps. It carries a numeric
 * code from the companion constants and a message, and its exception text reads "code : message".
 * The constructor is private, so instances come only from create.
 */
package cn.com.talletia.app.base.logger.exception

/**
 * App 运行异常
 */
class LogException private constructor(val code: Int, message: String) : Exception("$code : $message") {

    /**
     * 伴生
     */
    companion object {
        /**
         * 未查询到要处理的任务
         */
        const val LOG_NO_TASK = 1000

        /**
         * 任务上传失败
         */
        const val LOG_TASK_UPLOAD_FAIL = 1001

        /**
         * 任务验证失败
         */
        const val LOG_TASK_CHECK_FAIL = 1002

        /** 日志为空 */
        const val LOG_EMPTY = 2000
        /** 压缩失败 */
        const val ZIP_FAIL = 2100
        /** 压缩文件上传失败 */
        const val ZIP_UPLOAD_FAIL = 2200

        /** 崩溃日志上传失败 */
        const val CRASH_UPLOAD_FAIL = 4001

        /** 任务反馈失败 */
        const val FEEDBACK_FAIL = 3000

        /** 服务端异常 */
        const val SERVER_ERROR = 5000

        /**
         * 构建异常对象
         */
        fun create(errorCode: Int, message: String): LogException {
            // Any Int is accepted as the code, not only the constants above, and it is stored
            // unchanged.
            return LogException(errorCode, message)
        }
    }
}
