/*
 * Subclass of BooleanExt that carries a value of type T in data.
 */
package cn.com.talletia.framework.data.extension

class Success<out T>(
    val data: T
) : BooleanExt<T>()
