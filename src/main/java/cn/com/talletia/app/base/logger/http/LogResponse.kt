package cn.com.talletia.app.base.logger.http

/**
 * 通用的接口响应对象
 *
 * @property code 结果码
 * @property bo 业务对象
 * @param other 其他对象
 * @constructor
 */
data class LogResponse<T>(
        val code: LogResponseCode?,
        val bo: T?,
        val other: Any?
) {

    /**
     * 请求是否成功
     */
    fun success() = code?.isSuccess() ?: false

    /**
     * 获取错误信息
     */
    fun errorMsg() = if(code != null)("[${code.code}] ${code.msg}") else "ResponseCode code is null"
}
