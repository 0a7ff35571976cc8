package cn.com.talletia.app.base.logger.http

/**
 * 通用的响应码对象
 *
 * @property code 错误码
 * @property msg 错误描述
 * @constructor
 */
data class LogResponseCode(val code: String, val msg: String) {

    /**
     * 是否成功
     */
    fun isSuccess() = code == "0000"
}
