/*
 * Turns any Throwable from a search request into a user-facing message. handle first maps
 * timeouts, connection failures, JSON parse errors and HTTP 4xx/5xx responses to
 * CodedRuntimeException with fixed codes and localized text. It then sends coded errors to
 * handleCodedError and anything else to handleUnexpectedError. Both paths log through SearchLog
 * and read strings from BaseApp.instance, so the application must be initialised before use.
 */
package cn.com.talletia.app.ztesearch.utils.exception

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.framework.data.exception.CodedRuntimeException
import cn.com.talletia.framework.data.exception.InvalidServerResponseException
import cn.com.talletia.framework.data.exception.ServerInternalError
import cn.com.talletia.framework.data.exception.ServerRejectError
import cn.com.talletia.framework.data.exception.ServiceApiFailureError

import com.google.gson.JsonParseException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

import retrofit2.HttpException

class AppErrHandlerImpl{


    /**
     * The checks run in order and each one can replace err, so only the first matching category
     * wraps it: a SocketTimeoutException becomes code 1200005, and the later is-checks no longer
     * match.
     */
    fun handle( err:Throwable ):String?{
        var err = err
        //连接超时错误, 映射为ZTE内部错误
        if( err is SocketTimeoutException || err is TimeoutException ){
            err = CodedRuntimeException(1200005,BaseApp.instance.getString(R.string.search_error_tips_socket_timeout), err)
        }
        //连接错误, 映射为ZTE内部错误
        if( err is ConnectException || err is UnknownHostException ){
            err = CodedRuntimeException(1200001,BaseApp.instance.getString(R.string.search_error_tips_bad_network_connect), err)
        }
        //解析错误, 映射为ZTE内部错误
        if( err is JsonParseException  ){
            err = CodedRuntimeException(1100001,BaseApp.instance.getString(R.string.search_error_server_err_invalid_response), err)
        }
        //HTTP 错误
        if( err is HttpException  ){
            val code  = err.code();
            // A 404 becomes code 1120000 with the request-failure text formatted with 404; codes
            // outside 400..599, such as 302, stay an HttpException and end up with the
            // unexpected-error message.
            if (code in 400..499) {
                val msg = String.format(BaseApp.instance.getString(R.string.search_server_api_request_failure), code)
                err = CodedRuntimeException(1120000,msg, err)
            }
            if (code in 500..599) {
                val msg = String.format(BaseApp.instance.getString(R.string.search_error_tips_something_wrong_with_errocode), code.toString())
                err = CodedRuntimeException(1110000, msg, err)
            }
        }
        // Anything not wrapped above and not already coded, for example a NullPointerException,
        // gets the generic invalid-response text.
        return if(err !is CodedRuntimeException){
            handleUnexpectedError( err )
        }else{
            handleCodedError( err )
        }
    }

    /**
     * Logs only the message, or an empty string when it is null, and returns the same
     * invalid-response string every time.
     */
    private fun handleUnexpectedError(e: Throwable):String {
        SearchLog.d(TAG, e.message?:"")
        return BaseApp.instance.getString(R.string.search_error_server_err_invalid_response)
    }


    private fun handleCodedError(e: CodedRuntimeException):String {
        SearchLog.d(TAG, e.javaClass.simpleName + ":" + e.message)

        return getCodedErrMsg(e)
    }

    /**
     * Known server error subclasses are matched first and formatted with their sub-error code;
     * other coded errors are told apart by errCode.
     */
    private fun getCodedErrMsg(e: CodedRuntimeException):String {
        val application  =  BaseApp.instance
        return when (e) {
            is ServerInternalError -> String.format(application.getString(R.string.search_error_server_internal_error), e.getSubErrCode())
            is ServerRejectError -> application.getString(R.string.search_error_server_err_reject, e.getSubErrCode())
            is InvalidServerResponseException -> application.getString(R.string.search_error_server_err_invalid_response)
            is ServiceApiFailureError -> application.getString(R.string.search_server_api_request_failure, e.getSubErrCode())
            else -> {
                // Codes 1200005 and 1200001 read the same strings that handle used when wrapping,
                // so the text matches whether or not handle created the exception.
                if (e.errCode == 1200005) {
                    application.getString(R.string.search_error_tips_socket_timeout)
                } else if (e.errCode == 1200001) {
                    application.getString(R.string.search_error_tips_bad_network_connect)
                } else if (e.errCode == 1100001 || e.errCode == 1120000 || e.errCode == 1110000) {
                    // Parse and HTTP errors wrapped in handle return their formatted message.
                    e.message ?: String.format(application.getString(R.string.search_error_server_internal_error), e.getSubErrCode())
                } else {
                    // Any other code, such as one raised elsewhere in the app, is shown as an
                    // internal server error with its sub-error code.
                    String.format(application.getString(R.string.search_error_server_internal_error), e.getSubErrCode())
                }
            }
        }
    }

    companion object {
        private const val TAG = "AppErrHandler"
    }

}
