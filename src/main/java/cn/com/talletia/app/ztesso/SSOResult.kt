/*
 * Models an SSO login's state as a sealed class, so a when over it can cover every case; Success
 * holds the token and user info, the other cases hold failure details or a LoginReason, and
 * Loading holds nothing.
 */
package cn.com.talletia.app.ztesso

/**
 * SSO认证数据
 */
sealed class SSOResult {

    /**开始认证*/
    object Loading: SSOResult()

    /**认证成功*/
    data class Success(val token: String?, val userInfo: SSOUserInfoModel?) : SSOResult() {
        /**
         * The text leaves out the token and prints only the user info, which its own toString
         * shortens further.
         */
        override fun toString(): String  = "Success(userInfo=$userInfo)"
    }

    /**认证失败*/
    data class Failure(val code: String?, val msg: String?) : SSOResult() {
        override fun toString(): String  = "Failure(code=$code, msg=$msg)"
    }

    /**系统发生故障*/
    data class Error(val th: Throwable?) : SSOResult() {
        override fun toString(): String  =  "Error(th=$th)"
    }

    /**Http请求异常*/
    data class HttpError(val error : Boolean = true) : SSOResult() {
        override fun toString(): String  =  "HttpError(error=$error)"
    }

    /**未进行认证*/
    data class Idle(val reason: LoginReason = LoginReason.NORMAL) : SSOResult() {
        override fun toString(): String  = "Idle(reason=$reason)"
    }
}
