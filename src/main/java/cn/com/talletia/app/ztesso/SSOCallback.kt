package cn.com.talletia.app.ztesso

/**
 * Outcome of one SSO request: the token and the account on success, the server's code and message
 * on failure, the thrown error, or no network.
 */
interface SSOCallback {
    fun success(token: String?, userNo: String)

    fun failure(code: String?, msg: String?)

    fun error(th: Throwable?)

    fun httpError()
}
