/*
 * A closed set of three singleton error kinds that a failed Status carries.
 */
package cn.com.talletia.framework.data.model

sealed class ErrorCode {
    object HttpError : ErrorCode()
    object Failure : ErrorCode()
    object Error : ErrorCode()
}
