/*
 * Factory helpers that create a resettable lazy delegate bound to a given manager, and that create
 * a fresh manager.
 */
@file:JvmName("ResettableLazyManagerKt")

package cn.com.talletia.app.ztelogupload.manager

inline fun <PROPTYPE: Any?> resettableLazy(manager: ResettableLazyManager, noinline init: () -> PROPTYPE): ResettableLazy<PROPTYPE> {
    return ResettableLazy(manager, init)
}


inline fun resettableManager(): ResettableLazyManager {
    return ResettableLazyManager()
}
