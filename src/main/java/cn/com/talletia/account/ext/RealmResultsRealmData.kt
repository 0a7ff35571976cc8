/*
 * Publishes a Realm query result itself as LiveData, or null once it is invalid. Nothing is
 * emitted at construction, so the value stays unset until the first activation or change.
 */
package cn.com.talletia.account.ext

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

class RealmResultsRealmData<T : RealmModel>(private val results: RealmResults<T>) : LiveData<RealmResults<T>>() {

    private val listener =
        RealmChangeListener<RealmResults<T>> { realmResults -> value = if (realmResults.isValid) realmResults else null }

    override fun onActive() {
        super.onActive()
        if (results.isValid) {
            results.addChangeListener(listener)
            // Results that are not yet loaded are not emitted here. The listener sends them once
            // loading finishes.
            if (results.isLoaded) {
                value = results
            }
        }

    }

    override fun onInactive() {
        results.removeChangeListener(listener)
    }
}
