/*
 * Checked exception with a message and optional cause, without an error code.
 */
package cn.com.talletia.framework.data.exception

/**
 * @description：本应用的异常基类
 */
class ZTEBaseException : Exception {

    constructor(msg: String): super(msg)
    constructor(msg: String, cause: Throwable): super(msg, cause)
}
