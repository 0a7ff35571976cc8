/*
 * Returns a string produced by native code, loading its library on first access.
 */
package cn.com.talletia.framework.data.utils.key

object RealmKey {

    init {
        System.loadLibrary("realm_key")
    }

    external fun getRealmKey(): String
}
