/*
 * Sorts division lists in place by index title and puts entries titled "#" last; the same list
 * instance is returned.
 */
package com.talletia.officelocation.utils

import com.talletia.officelocation.model.Division

import java.util.Collections

/**
 * 按字母排序列表
 * @param mDatas 待排序的列表
 * @return List<Division>
 */
fun sortSourceDatas(mDatas: List<Division>?): List<Division>? {
    if (mDatas == null || mDatas.isEmpty()) return mDatas

    //将mDatas按照abcd...z排序
    Collections.sort(mDatas) { lhs, rhs ->

        when {
            // Example: titles B, #, A sort to A, B, #.
            lhs.indexTitle == "#" -> if (rhs.indexTitle == "#") 0 else 1 // 开头标题固定写入#类型,则经过上述排序之后，会出现在最后
            rhs.indexTitle == "#" -> -1
            else -> lhs.indexTitle.compareTo(rhs.indexTitle)
        }


    }

    return mDatas

}
