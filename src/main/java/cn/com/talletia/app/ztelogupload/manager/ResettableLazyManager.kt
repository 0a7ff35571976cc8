/*
 * Holds every resettable delegate that has registered itself and resets them all at once. The list
 * is emptied afterwards, so each delegate must register again the next time it initializes.
 */
package cn.com.talletia.app.ztelogupload.manager

import java.util.LinkedList

class ResettableLazyManager {

    val managedDelegates = LinkedList<Resettable>()

    fun register(managed: Resettable) {
        synchronized(managedDelegates) {
            managedDelegates.add(managed)
        }
    }

    fun reset() {
        synchronized(managedDelegates) {
            // Runs under the same lock as register, so a delegate cannot be added partway through
            // a reset.
            managedDelegates.forEach { it.reset() }
            managedDelegates.clear()
        }
    }
}
