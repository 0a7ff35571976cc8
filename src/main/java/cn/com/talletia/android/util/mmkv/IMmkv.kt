/*
 * Declares a typed key-value storage contract: one-time setup, puts that report success as a
 * Boolean, gets that fall back to a caller default, and key removal, clearing and
 * SharedPreferences import.
 */
package cn.com.talletia.android.util.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable

interface IMmkv {

    /**
     * Must run before any other method; returns whatever the store's initialization reports.
     */
    fun init(context: Context): String

    fun put(key: String, value: String): Boolean

    fun put(key: String, value: Boolean): Boolean

    fun put(key: String, value: Float): Boolean

    fun put(key: String, value: Long): Boolean

    fun put(key: String, value: Parcelable): Boolean

    fun put(key: String, value: Double): Boolean

    fun put(key: String, value: Int): Boolean

    fun putStringSet(key: String, value: Set<String>): Boolean

    /**
     * Each getter returns its default when the key holds nothing, so a stored zero, false or empty
     * value looks the same as absence.
     */
    fun getString(key: String, defaultValue: String = ""): String

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean

    fun getDouble(key: String, defaultValue: Double = 0.0): Double

    fun getFloat(key: String, defaultValue: Float = 0F): Float

    fun getInt(key: String, defaultValue: Int = 0): Int

    fun getLong(key: String, defaultValue: Long = 0L): Long

    fun getParcelable(key: String, clazz: Class<out Parcelable>): Parcelable?

    fun clearAll(fileName: String = "")

    fun importFromSharedPreferences(preferences: SharedPreferences)

    fun removeValueForKey(key: String)

    /**
     * 指定key删除
     */
    fun remove(key: String)

}
