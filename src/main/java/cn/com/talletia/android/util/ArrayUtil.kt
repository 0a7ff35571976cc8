package cn.com.talletia.android.util

/**
 * 数组工具
 */
object ArrayUtil {

    /** 依次合并两个数组，为 null 的数组当作空数组 */
    fun mergeArray(first: Array<String>?, second: Array<String>?): Array<String> =
        (first ?: emptyArray()) + (second ?: emptyArray())
}
