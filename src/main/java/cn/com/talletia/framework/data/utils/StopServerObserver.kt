/*
 * Singleton that, once given a target activity class through init, asks each registered subscriber
 * about a StopServerInfo; on the first Show whose activity is neither finishing nor destroyed, it
 * starts the target activity with the notice page URL as the "url" extra. Until init runs, observe
 * only logs and returns. register, unregister and observe all lock the same instance, so those
 * calls cannot change the subscriber set while observe walks it.
 */
package cn.com.talletia.framework.data.utils

import android.app.Activity
import android.content.Intent

import cn.com.talletia.android.track.extensions.isNotEmpty

/**
 *
 * <b>说明：</b> <br>
 *      观察应用是否禁用
 *
 */
internal class StopServerObserver private constructor(){

    private var target : Class<out Activity>? = null

    private val subscribers = HashSet<Subscriber>()

    fun init(clz:Class<out Activity>) {
        this.target = clz
    }

    @Synchronized
    fun register(subscriber: Subscriber) {
        subscribers.add(subscriber)
    }

    @Synchronized
    fun unregister(subscriber: Subscriber) {
        subscribers.remove(subscriber)
    }

    @Synchronized
    fun observe(info: StopServerInfo) {
        if (target == null) {
            BaseLogger.i("StopServerObserver", "target == null")
            return
        }
        if (subscribers.isEmpty()) {
            BaseLogger.i("StopServerObserver", "subscribers.isEmpty() == true")
            return
        }
        // 只处理第一个返回 Show 的订阅者
        for (subscriber in subscribers) {
            when (val result = subscriber.onSubscribe(info)) {
                is SubscriberResult.Show -> {
                    val act = result.act
                    if (!act.isFinishing and !act.isDestroyed) {
                        val noticePageUrl = info.getNoticePageUrl()
                        if (noticePageUrl.isNotEmpty()) {
                            val intent = Intent(act, target)
                            intent.putExtra("url", noticePageUrl)
                            act.startActivity(intent)
                        }
                    }
                    break
                }
                is SubscriberResult.Ignore -> {
                    BaseLogger.i("StopServerObserver", "appId(${info.appId}) not match, ")
                    continue
                }
            }
        }
    }

    // 停止服务编码
    fun match(code : String)  = code == "A001"

    /**
     * The instance is created on the first get() call, when the JVM initialises this holder
     * object.
     */
    private object HOLDER {
        val instance = StopServerObserver()
    }

    companion object {
        fun get(): StopServerObserver {
            return HOLDER.instance
        }
    }
}
