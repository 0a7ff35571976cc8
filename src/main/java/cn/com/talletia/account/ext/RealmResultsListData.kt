/*
 * Publishes a Realm query result as a List in reversed order, or an empty list once the results
 * are invalid. The change listener is attached only while active, and it rebuilds the list on each
 * change.
 */
package cn.com.talletia.account.ext

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

class RealmResultsListData<T : RealmModel>(private val results: RealmResults<T>) : LiveData<List<T>>() {

    private var mData: List<T>? = null

    init {
        updateValue(results)
    }

    private val listener = RealmChangeListener<RealmResults<T>> { realmResults -> updateValue(realmResults) }

    /**
     * For example, results [a, b, c] reach observers as [c, b, a].
     */
    fun updateValue(realmResults: RealmResults<T>) {
        try {
            // Reversed view over the live results, not a copy
            setValue(if (realmResults.isValid) realmResults.asReversed() else emptyList())
        } catch (e: IllegalStateException) {
            // This fallback posts the results in their original order, not reversed.
            postValue(realmResults)
        }

    }

    override fun setValue(value: List<T>) {
        super.setValue(value)
        mData = value
    }

    override fun onActive() {
        super.onActive()
        if (results.isValid) {
            results.addChangeListener(listener)
            if (results.isLoaded) {
                // This only records the results in mData and emits nothing. Observers get values
                // only from the constructor or from the listener.
                mData = results
            }
        }
    }

    override fun onInactive() {
        results.removeChangeListener(listener)
    }
}
