/*
 * Something whose cached state is thrown away by calling reset().
 */
package cn.com.talletia.uac.manager

interface Resettable {
    fun reset()
}
