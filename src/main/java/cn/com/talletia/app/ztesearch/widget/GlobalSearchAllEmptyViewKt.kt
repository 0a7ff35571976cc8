/*
 * Adds only the GlobalSearchAllCategory instances from an array, skipping nulls and other types.
 */
@file:JvmName("GlobalSearchAllEmptyViewKt")

package cn.com.talletia.app.ztesearch.widget

import cn.com.talletia.app.ztesearch.bean.category.GlobalSearchAllCategory

/** 只添加其中的GlobalSearchAllCategory元素 */
internal fun MutableList<GlobalSearchAllCategory>.addAll(elements: Array<out Any?>): Boolean {
    val filtered = elements.filterIsInstance(GlobalSearchAllCategory::class.java)
    this.addAll(filtered)
    // Returns true even when nothing was added.
    return true
}
