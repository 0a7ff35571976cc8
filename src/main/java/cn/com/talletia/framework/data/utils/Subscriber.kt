package cn.com.talletia.framework.data.utils

/**
 * A screen that wants the stop-service notice: it answers Show with the activity that opens the
 * notice page, or Ignore when the stopped service is not its own.
 */
interface Subscriber {
    fun onSubscribe(info: StopServerInfo): SubscriberResult
}
