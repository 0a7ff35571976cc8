/*
 * Wraps Realm query results, or one Realm object, in LiveData adapters that emit the whole
 * results, the first element, a reversed list, or the object itself.
 */
package cn.com.talletia.account.ext

import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults

fun <T : RealmModel> RealmResults<T>.asLiveData(): RealmResultsRealmData<T> = RealmResultsRealmData(this)
fun <T : RealmModel> RealmResults<T>.asLiveDataFirst(): RealmResultsFirstData<T> = RealmResultsFirstData(this)
fun <T : RealmModel> RealmResults<T>.asLiveDataList(): RealmResultsListData<T> = RealmResultsListData(this)
fun <T : RealmObject> T.asLiveData(): RealmObjectRealmData<T> = RealmObjectRealmData(this)
