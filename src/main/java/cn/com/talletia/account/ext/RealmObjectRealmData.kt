/*
 * Exposes one Realm object as LiveData and sends it again each time Realm reports a change. It
 * does this only while the LiveData has active observers.
 */
package cn.com.talletia.account.ext

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmObject

class RealmObjectRealmData<T : RealmObject>(data: T) : LiveData<T>() {

    private var mData: T? = null

    init {
        updateValue(data)
    }

    /**
     * setValue throws IllegalStateException when called off the main thread, so the value is
     * posted instead and delivered later on the main thread.
     */
    protected fun updateValue(t: T) {
        try {
            setValue(t)
        } catch (e: IllegalStateException) {
            postValue(t)
        }

    }

    /**
     * mData holds the last object set, and onActive and onInactive attach or detach the listener
     * on it.
     */
    override fun setValue(value: T) {
        super.setValue(value)
        mData = value
    }

    override fun onInactive() {
        mData!!.removeChangeListener(listener)
        super.onInactive()
    }

    override fun onActive() {
        super.onActive()
        mData!!.addChangeListener(listener)
    }

    private val listener = RealmChangeListener<T> { o -> updateValue(o) }
}
