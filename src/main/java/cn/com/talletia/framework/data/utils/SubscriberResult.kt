/*
 * Outcome of a subscriber: Show gives the activity to open the notice page from, and Ignore
 * passes.
 */
package cn.com.talletia.framework.data.utils

import android.app.Activity

/**
 *
 * <b>说明：</b> <br>
 *		订阅者结果
 *
 */
sealed class SubscriberResult{
    class Show(val act : Activity) : SubscriberResult()
    class Ignore(val msg : String = "") : SubscriberResult()
}
