// Stand-in for KRealmExtensions' RealmConfigStore (com.vicpin krealmextensions is not served by the registry):
// which Realm configuration holds each model class, from the classes that a @RealmModule names.
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.annotations.RealmModule

object RealmConfigStore {
    private val configurations = HashMap<Class<*>, RealmConfiguration>()

    /** Every model class of the module (a class annotated @RealmModule) is kept in realmConfig. */
    fun initModule(module: Class<*>, realmConfig: RealmConfiguration) {
        val classes = module.getAnnotation(RealmModule::class.java)?.classes ?: return
        synchronized(configurations) {
            classes.forEach { configurations[it.java] = realmConfig }
        }
    }

    /** The configuration of the module that holds modelClass, or the default one. */
    fun fetchConfiguration(modelClass: Class<*>): RealmConfiguration? =
        synchronized(configurations) { configurations[modelClass] } ?: Realm.getDefaultConfiguration()
}
