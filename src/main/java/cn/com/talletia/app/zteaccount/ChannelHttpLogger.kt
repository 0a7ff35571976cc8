/*
 * Forwards each message from OkHttp's logging interceptor to ZLogger at info level, under the
 * LogHttpManager tag.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.framework.data.logger.ZLogger
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 描    述  日志输出
 */
internal class ChannelHttpLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        ZLogger.i("LogHttpManager", message)
    }
}
