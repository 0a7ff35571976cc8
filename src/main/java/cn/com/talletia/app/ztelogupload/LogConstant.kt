/*
 * Holds the host roots, relative endpoint paths, file prefix and success code that the log upload
 * code uses. The relative paths are joined to one of the two hosts.
 */
package cn.com.talletia.app.ztelogupload

object LogConstant {

    const val HOST_PROD = "https://mdm.corp.example/emp/"
    const val HOST_TEST = "https://mdmtest.corp.example/emp/"

    //获取 日志上传 任务
    const val GET_LOG_TASK = "zte-km-icenter-siteinfo/log/getTask"

    //更新 日志上传 任务 状态
    const val UPDATE_LOG_TASK_STATUS = "zte-km-icenter-siteinfo/log/updateTaskStatus"

    //上传日志 zip 包
    const val LOG_TASK_FILE_UPLOAD = "zte-itp-emp-filemc/file/upload"

    //提交上传任务完成
    const val LOG_TASK_FEEDBACK = "zte-itp-emp-logs/feedback/client/user"

    //上传任务
    const val LOG_TASK_URL = "zte-itp-emp-logs/feedback/client/log/task/{appId}"

    const val LOG_FILE_PREFIX = "iPartner"

    /**
     * The success code is compared as the string "0000", not as a number.
     */
    const val RESPONSE_CODE_SUCCESS = "0000"

}
