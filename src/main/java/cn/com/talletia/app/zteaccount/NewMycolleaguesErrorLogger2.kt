package cn.com.talletia.app.zteaccount

import io.reactivex.functions.Consumer

internal object NewMycolleaguesErrorLogger2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Only the message is logged at debug level, and a null message prints as "null".
        AccountService.logger.d("AccountService", "" + e.message)
    }
}
