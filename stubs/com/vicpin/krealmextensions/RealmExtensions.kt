// Stand-in for KRealmExtensions (com.vicpin krealmextensions is not served by the registry): queries and
// writes of a model class, each in its own Realm instance of the configuration that holds the class.
// Results are copied out of Realm, so they stay readable after the instance is closed.
@file:JvmName("RealmExtensions")

package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.RealmQuery

fun realm(configuration: RealmConfiguration): Realm = Realm.getInstance(configuration)

@JvmName("realmOf")
fun RealmConfiguration.realm(): Realm = Realm.getInstance(this)

/** A Realm instance of the configuration that holds model's class; the caller closes it. */
fun <T : RealmModel> getRealmInstance(model: T): Realm =
    RealmConfigStore.fetchConfiguration(model.javaClass)?.let { Realm.getInstance(it) } ?: Realm.getDefaultInstance()

@JvmName("getRealmInstanceOf")
fun <T : RealmModel> T.getRealmInstance(): Realm = getRealmInstance(this)

/** The first object of this class that the query finds, or null. */
fun <T : RealmModel> T.queryFirst(query: RealmQuery<T>.() -> Unit = {}): T? =
    getRealmInstance().use { realm ->
        realm.where(javaClass).apply(query).findFirst()?.let { realm.copyFromRealm(it) }
    }

/** Every object of this class that the query finds. */
fun <T : RealmModel> T.query(query: RealmQuery<T>.() -> Unit): List<T> =
    getRealmInstance().use { realm -> realm.copyFromRealm(realm.where(javaClass).apply(query).findAll()) }

fun <T : RealmModel> T.queryAll(): List<T> =
    getRealmInstance().use { realm -> realm.copyFromRealm(realm.where(javaClass).findAll()) }

/** Writes this object; one with the primary key of a stored object takes its place. */
fun <T : RealmModel> T.save() = createOrUpdate()

/** Writes this object, or updates the stored object with its primary key. */
fun <T : RealmModel> T.createOrUpdate() {
    getRealmInstance().use { realm -> realm.executeTransaction { it.insertOrUpdate(this) } }
}

/** Deletes every stored object of this class. */
fun <T : RealmModel> T.deleteAll() {
    getRealmInstance().use { realm -> realm.executeTransaction { it.where(javaClass).findAll().deleteAllFromRealm() } }
}
