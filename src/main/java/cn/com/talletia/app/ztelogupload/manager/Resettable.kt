/*
 * Contract for objects whose cached state a manager can discard on demand.
 */
package cn.com.talletia.app.ztelogupload.manager

interface Resettable {
    fun reset()
}
