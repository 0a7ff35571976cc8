/*
 * Wraps a React Native ReadableMap with typed getters that return a caller-supplied default
 * instead of failing when the key is blank, absent or holds null. Nested maps come back wrapped
 * again, so lookups can be chained.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.text.TextUtils
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableMapKeySetIterator

class ReadableMapZte(private val mReadableMap: ReadableMap) {


    /**
     * ReadableMap 对象获取属性值
     * @param k 字符串的key值
     * @param v 如果为空或者不存在正确属性对应的默认值
     */
    fun getString(k: String, v: String): String {
        // An empty key skips the lookup entirely, and a present value whose getString still yields
        // null becomes the empty string rather than the default.
        return if (!TextUtils.isEmpty(k) && mReadableMap.hasKey(k) && !mReadableMap.isNull(
                k
            )
        ) {
            mReadableMap.getString(k) ?: ""
        } else {
            v
        }
    }


    /**
     * ReadableMap 对象获取属性值
     * @param k 字符串的key值
     * @param v 如果为空或者不存在正确属性对应的默认值
     */
    fun getBoolean(k: String, v: Boolean): Boolean {
        return if (!TextUtils.isEmpty(k) && mReadableMap.hasKey(k) && !mReadableMap.isNull(
                k
            )
        ) {
            mReadableMap.getBoolean(k)
        } else {
            v
        }
    }
    /**
     * ReadableMap 对象获取属性值
     * @param k 字符串的key值
     * @param v 如果为空或者不存在正确属性对应的默认值
     */
    fun getInt(k: String, v: Int): Int {
        return if (!TextUtils.isEmpty(k) && mReadableMap.hasKey(k) && !mReadableMap.isNull(
                k
            )
        ) {
            mReadableMap.getInt(k)
        } else {
            v
        }
    }
    /**
     * ReadableMap 对象获取属性值
     * @param k 字符串的key值
     * @param v 如果为空或者不存在正确属性对应的默认值
     */
    fun getDouble(k: String, v: Double): Double {
        return if (!TextUtils.isEmpty(k) && mReadableMap.hasKey(k) && !mReadableMap.isNull(
                k
            )
        ) {
            mReadableMap.getDouble(k)
        } else {
            v
        }
    }
    /**
     * ReadableMap 对象获取属性值
     * @param k 字符串的key值
     */
    fun getMap(k: String): ReadableMapZte? {
        // Unlike the scalar getters there is no default, so callers must null-check before
        // chaining another getMap.
        if (!TextUtils.isEmpty(k) && mReadableMap.hasKey(k) && !mReadableMap.isNull(
                k
            )
        ) {
            val readableMap = mReadableMap.getMap(k)
            if (readableMap != null) {
                return ReadableMapZte(readableMap)
            }
        }
        return null
    }

    /**
     * The iterator comes straight from the wrapped map, so it also lists keys whose values are
     * null, which the getters above would answer with their defaults.
     */
    fun getKeySet(): ReadableMapKeySetIterator {
        return mReadableMap.keySetIterator()
    }

}
