package cn.com.talletia.app.zteaccount

/**
 * Log of the personal information screens, in the account module's log.
 */
object PersonInfoLogger {
    fun i(tag: String, msg: String) = AccountService.logger.i(tag, msg)
}
