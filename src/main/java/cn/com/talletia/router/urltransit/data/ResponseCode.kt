/*
 * Holds a response's code, request id, message and message id, all defaulting to empty.
 */
package cn.com.talletia.router.urltransit.data

data class ResponseCode(var code: String = "", var requestId: String = "", var msg: String = "", var msgId: String = "")
