/*
 * Null-safe emptiness check for a list: both null and size zero count as empty.
 */
package cn.com.talletia.app.ztesearch.utils

/**
 * 判断集合更方法
 */
fun <V : Any?> isEmpty(sourceList: List<V>?): Boolean {
    return sourceList == null || sourceList.isEmpty()
}
