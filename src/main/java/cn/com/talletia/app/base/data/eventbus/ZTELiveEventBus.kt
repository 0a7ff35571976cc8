/*
 * Wraps LiveEventBus so callers name a channel by an event type instead of a class literal. Each
 * reified method turns T into T::class.java and forwards to LiveEventBus.get, so posting a
 * LanguageEvent reaches observers of LanguageEvent. Overloads taking a String key use that key as
 * the channel and T only for typing. @JvmStatic lets Java call the get methods on the object.
 */
package cn.com.talletia.app.base.data.eventbus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEvent
import com.jeremyliao.liveeventbus.core.Observable

/**
 * DESC：EventBus中心
 */
object ZTELiveEventBus {


    inline fun <reified T : LiveEvent> post(event: T) {
        LiveEventBus.get(T::class.java).post(event)
    }

    inline fun <reified T : LiveEvent> postAcrossApp(event: T) {
        LiveEventBus.get(T::class.java).postAcrossApp(event)
    }

    @JvmStatic
    inline fun <reified T : LiveEvent> get(): Observable<T> {
        return LiveEventBus.get(T::class.java)
    }

    @JvmStatic
    fun <T : LiveEvent> get(clz: Class<T>): Observable<T> {
        return LiveEventBus.get(clz)
    }

    @JvmStatic
    inline fun <reified T> get(key: String): Observable<T> {
        return LiveEventBus.get(key, T::class.java)
    }

    @JvmStatic
    inline fun <reified T : LiveEvent> observeForever(observer: Observer<T>) {
        // Forever observers are not tied to any lifecycle, so the caller must remove them itself.
        LiveEventBus.get(T::class.java).observeForever(observer)
    }

    inline fun <reified T> observeForever(key: String, observer: Observer<T>) {
        LiveEventBus.get(key, T::class.java).observeForever(observer)
    }

    inline fun <reified T : LiveEvent> observe(owner: LifecycleOwner, observer: Observer<T>) {
        LiveEventBus.get(T::class.java).observe(owner, observer)
    }

    inline fun <reified T> observe(key: String, owner: LifecycleOwner, observer: Observer<T>) {
        LiveEventBus.get(key, T::class.java).observe(owner, observer)
    }

}
