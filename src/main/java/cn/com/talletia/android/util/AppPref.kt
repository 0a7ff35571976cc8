/*
 * Stores and reads typed values in the app-private preference file named "app". Each put opens its
 * own editor and saves with apply, so reads see the new value at once while the disk write
 * finishes in the background. A getter on a missing key returns its default: an empty string, 0,
 * 0L, 0f or false. Use contains to tell a stored default apart from an absent key.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Wrapper around the private "app" [SharedPreferences].
 */
class AppPref(context: Context) {

    private val pref: SharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    operator fun contains(key: String): Boolean = pref.contains(key)

    /**
     * If the key holds a non-string value, such as one written by put(key, 1), getString throws
     * ClassCastException.
     */
    operator fun get(key: String): String = pref.getString(key, "")!!

    fun put(key: String, value: String) {
        pref.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        pref.edit().putBoolean(key, value).apply()
    }

    fun put(key: String, value: Int) {
        pref.edit().putInt(key, value).apply()
    }

    fun put(key: String, value: Float) {
        pref.edit().putFloat(key, value).apply()
    }

    fun put(key: String, value: Long) {
        pref.edit().putLong(key, value).apply()
    }

    fun getLong(key: String): Long = pref.getLong(key, 0L)

    fun getInt(key: String): Int = pref.getInt(key, 0)

    fun getFloat(key: String): Float = pref.getFloat(key, 0f)

    fun getBoolean(key: String): Boolean = pref.getBoolean(key, false)

    /**
     * This removes every key in the "app" file, including keys written outside this class.
     */
    fun clear() = pref.edit().clear().apply()

    fun remove(key: String) = pref.edit().remove(key).apply()

    companion object {
        fun newInstance(context: Context) = AppPref(context)
    }
}
