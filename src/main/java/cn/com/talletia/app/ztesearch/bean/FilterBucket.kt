/*
 * Describes one entry in a filter list; Gson fills doc_count into docCount, and the object can
 * travel in a Parcel. isSelected and position carry UI state and are marked with @Expose set to
 * false. Equality and hashing rest on key. The two getters fall back from fields in others to key.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * 筛选列表条目实体
 */
@Parcelize
data class FilterBucket(
        //=> 计数
        @SerializedName("doc_count")
        var docCount: String? = null,
        var value: String? = null,
        var key: String? = null,
        var others: BucketOthers? = null,
        @Expose(deserialize = false, serialize = false)
        var isSelected: Boolean = false,                    //=>  是否被选择的标识
        @Expose(deserialize = false, serialize = false)
        var position: Int = -1

) : Parcelable {
    /**
     * 获取需要传递给服务端的选中作者Id
     * 选择的条目优先顺序为:
     *  1. 取工号
     *  2. 取id
     *  3. 取key
     */
    fun getSelectOwnerId(): String {
        // For example, with employeeShortId "123" the result is "123"; if it is empty the id is
        // used, and if others is null or both are empty the key is returned, or "" when key is
        // null.
        others?.let {
            if (!TextUtils.isEmpty(it.employeeShortId)) {
                return it.employeeShortId ?: ""
            }
            if (!TextUtils.isEmpty(it.id)) {
                return it.id ?: ""
            }
        }
        return key ?: ""
    }

    /**
     * [key]相同即视为相等;
     * 若[key]为纯数字,也与对方[others]中的工号比较
     */
    override fun equals(other: Any?): Boolean {
        // For example, a bucket with key "10086" equals another bucket whose key differs but whose
        // others.employeeShortId is "10086"; non-FilterBucket arguments fall through to false.
        try {
            if (other == null) return false

            if (other is FilterBucket) {
                if (key == other.key) return true
                // The employee-number comparison runs only when key is non-empty and all digits,
                // so a key such as "abc" matches on exact key alone.
                if (!TextUtils.isEmpty(key) && TextUtils.isDigitsOnly(key)){
                    if (key == (other.others?.employeeShortId ?: "")) return true
                }
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    override fun hashCode(): Int {
        // A null key hashes to 0, matching how equals treats two null keys as equal.
        return key?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "FilterBucket(key=$key)"
    }

    /**
     * 获取可以展示的标题
     * displayName和id都存在时,带上id数字以示分别
     */
    fun getDisplayTitle(): String? {
        // For example, displayName "Alpha" with id "42" gives "Alpha42"; with only one of them
        // set, that one is returned, otherwise key, which may be null.
        others?.let {
            if (!it.displayName.isNullOrEmpty() && !it.id.isNullOrEmpty()) {
                return it.displayName + it.id
            }
            if (!it.displayName.isNullOrEmpty()) {
                return it.displayName
            }
            if (!it.id.isNullOrEmpty()) {
                return it.id
            }
        }
        return key
    }
}
