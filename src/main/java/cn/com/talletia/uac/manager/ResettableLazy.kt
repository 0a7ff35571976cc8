/*
 * A lazy property delegate. reset() swaps in a fresh Lazy so that the next read runs init again.
 * Each initialization registers this delegate with the manager so that a bulk reset can reach it.
 */
package cn.com.talletia.uac.manager

import kotlin.reflect.KProperty

class ResettableLazy<PROPTYPE>(val manager: ResettableLazyManager, val init: () -> PROPTYPE): Resettable {
    @Volatile var lazyHolder: Lazy<PROPTYPE> = makeInitBlock()

    operator fun getValue(thisRef: Any?, property: KProperty<*>) = lazyHolder.value

    override fun reset() {
        lazyHolder = makeInitBlock()
    }

    fun makeInitBlock(): Lazy<PROPTYPE> = lazy(initializer = {
                manager.register(this)
                init()
            })
}
