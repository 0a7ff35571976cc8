package cn.com.talletia.app.ztelogupload.manager

import kotlin.reflect.KProperty

/**
 * Lazy delegate whose value is dropped when its manager is reset and recomputed on next access.
 */
class ResettableLazy<PROPTYPE: Any?>(val manager: ResettableLazyManager, val init: () -> PROPTYPE) : Resettable {
    /**
     * Volatile so a reset on one thread is seen by the next getValue on another.
     */
    @Volatile
    var lazyHolder: Lazy<PROPTYPE> = makeInitBlock()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): PROPTYPE {
        return lazyHolder.value
    }

    override fun reset() {
        lazyHolder = makeInitBlock()
    }

    fun makeInitBlock(): Lazy<PROPTYPE> {
        return lazy {
            // Registers only when the value is actually computed, so untouched delegates never
            // enter the manager.
            manager.register(this@ResettableLazy)
            init()
        }
    }
}
