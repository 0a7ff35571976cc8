/*
 * Publishes the first element of a Realm query result as LiveData, or null when the results are
 * empty or invalid. A change listener is attached only while observers are active, and it
 * recomputes the element on each change.
 */
package cn.com.talletia.account.ext

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

class RealmResultsFirstData<T : RealmModel>(private val results: RealmResults<T>) : LiveData<T>() {
    private var mData: T? = null

    init {
        updateValue(results)
    }

    private val listener = RealmChangeListener<RealmResults<T>> { realmResults -> updateValue(realmResults) }

    fun updateValue(realmResults: RealmResults<T>) {
        try {
            // An empty but valid result also gives null, because firstOrNull returns null.
            value = if (realmResults.isValid) realmResults.firstOrNull() else null
        } catch (e: IllegalStateException) {
            // Off the main thread this posts null, not the first element.
            postValue(null)
        }

    }

    override fun setValue(value: T?) {
        super.setValue(value)
        mData = value
    }

    override fun onActive() {
        super.onActive()
        if (results.isValid) {
            results.addChangeListener(listener)
            // A query whose results are not yet loaded keeps its current value until the listener
            // fires.
            if (results.isLoaded) {
                value = results.firstOrNull()
            }
        }
    }

    override fun onInactive() {
        results.removeChangeListener(listener)
    }
}
