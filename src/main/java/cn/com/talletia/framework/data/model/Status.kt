/*
 * Models operation states: idle, loading with a message, success carrying data, cancelled, or
 * failed with a message and an ErrorCode that defaults to Failure.
 */
package cn.com.talletia.framework.data.model

sealed class Status : IStatus {
    object Idle : Status()
    object Cancel : Status()
    data class Loading(val msg: String = "") : Status()
    data class Success(val data: Any?) : Status()
    data class Failed(
        val msg: String = "",
        val errorCode: ErrorCode = ErrorCode.Failure
    ) :
        Status()
}
