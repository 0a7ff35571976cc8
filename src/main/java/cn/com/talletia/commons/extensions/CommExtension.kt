/*
 * Runs a lambda with smart-cast non-null arguments only when every given value is non-null; the
 * one-value form otherwise runs an optional fallback.
 */
package cn.com.talletia.commons.extensions

//两个吧都做非空判断
fun <T1 : Any, T2 : Any> ifNotNull(t1: T1?, t2: T2?, bothNotNull: (T1, T2) -> Unit) {
    if (t1 != null && t2 != null) {
        bothNotNull(t1, t2)
    }
}

//单个参数的非空判断，为空时执行 isNull
fun <T : Any> ifNotNull(t: T?, notNull: (T) -> Unit, isNull: () -> Unit = {}) {
    if (t != null) {
        notNull(t)
    } else {
        isNull()
    }
}
