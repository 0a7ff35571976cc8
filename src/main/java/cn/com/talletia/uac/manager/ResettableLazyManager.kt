package cn.com.talletia.uac.manager

import java.util.LinkedList

/**
 * Provides a "reset" functionality to lazy delegates.
 *
 * <p/>By default, this automatically catches all ResettableLazy delegates.
 * To uncase a lazy delegate from capture use the normal `by lazy` Kotlin delegation.
 *
 */
class ResettableLazyManager {

    /**
     * Holds only delegates initialised since the last reset.
     */
    val managedDelegates = LinkedList<Resettable>()

    fun register(managed: Resettable) {
        synchronized(managedDelegates) {
            managedDelegates.add(managed)
        }
    }

    fun reset() {
        synchronized(managedDelegates) {
            // Each delegate gets a fresh lazy before the list is cleared. A delegate registers
            // again on its next read, so it is never listed twice.
            for (managedDelegate in managedDelegates) managedDelegate.reset()
            managedDelegates.clear()
        }
    }
}

fun <PROPTYPE : Any> resettableLazy(manager: ResettableLazyManager, init: () -> PROPTYPE)
        = ResettableLazy(manager, init)

fun resettableManager() = ResettableLazyManager()
