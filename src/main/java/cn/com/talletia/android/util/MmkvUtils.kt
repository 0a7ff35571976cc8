/*
 * Every storage call goes through getIMMKV, which builds a new MmkvImpl from the given fileName
 * and cryptKey and forwards the key, value or default to it. The object therefore keeps no state
 * of its own. Writes and later reads must pass the same fileName and cryptKey to reach the same
 * store configuration. init wraps MMKV.initialize. The SharedPreferences helpers copy a
 * preferences file into a store and can then wipe the source.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable

import cn.com.talletia.android.util.mmkv.IMmkv
import cn.com.talletia.android.util.mmkv.MmkvImpl

import com.tencent.mmkv.MMKV

object MmkvUtils {
    /**
     * 初始化
     */
    fun init(context: Context): String {
        // MMKV must be initialized before any MMKV instance is opened, so this should run before
        // the other methods here; the returned String is whatever MMKV.initialize gives back.
        return MMKV.initialize(context)
    }

    /**
     * 获取IMMKV实例
     */
    fun getIMMKV(fileName: String = "", cryptKey: String? = null): IMmkv =
        MmkvImpl(fileName, cryptKey)

    /**
     * No IMmkv is cached: this and every method below construct a fresh one per call, with null as
     * the cryptKey unless one is given.
     */
    fun putStringSet(
        key: String,
        value: Set<String>,
        fileName: String = "",
        cryptKey: String? = null
    ) = getIMMKV(fileName, cryptKey).putStringSet(key, value)

    /**
     * These expression-bodied put overloads return whatever the matching IMmkv.put returns.
     */
    fun put(key: String, value: String, fileName: String = "", cryptKey: String? = null) =
        getIMMKV(fileName, cryptKey).put(key, value)

    fun put(key: String, value: Boolean, fileName: String = "", cryptKey: String? = null) =
        getIMMKV(fileName, cryptKey).put(key, value)

    fun put(key: String, value: Float, fileName: String = "", cryptKey: String? = null) =
        getIMMKV(fileName, cryptKey).put(key, value)

    fun put(key: String, value: Long, fileName: String = "", cryptKey: String? = null) =
        getIMMKV(fileName, cryptKey).put(key, value)

    fun put(
        key: String,
        value: Parcelable,
        fileName: String = "",
        cryptKey: String? = null
    ) = getIMMKV(fileName, cryptKey).put(key, value)

    fun put(key: String, value: Double, fileName: String = "", cryptKey: String? = null) =
        getIMMKV(fileName, cryptKey).put(key, value)

    /**
     * Unlike the other put overloads, this block body returns Unit and drops the result of
     * IMmkv.put.
     */
    fun put(key: String, value: Int, fileName: String = "", cryptKey: String? = null) {
        getIMMKV(fileName, cryptKey).put(key, value)
    }

    /**
     * Each getter forwards key and defaultValue to IMmkv; when omitted, getString passes "",
     * getBoolean false and the numeric getters zero.
     */
    fun getString(
        key: String,
        defaultValue: String = "",
        fileName: String = "",
        cryptKey: String? = null
    ) = getIMMKV(fileName, cryptKey).getString(key, defaultValue)

    fun getBoolean(
        key: String,
        defaultValue: Boolean = false,
        fileName: String = "",
        cryptKey: String? = null
    ) = getIMMKV(fileName, cryptKey).getBoolean(key, defaultValue)

    fun getDouble(
        key: String,
        defaultValue: Double = 0.0,
        fileName: String = "",
        cryptKey: String? = null
    ) = getIMMKV(fileName, cryptKey).getDouble(key, defaultValue)

    fun getFloat(
        key: String,
        defaultValue: Float = 0.0f,
        fileName: String = "",
        cryptKey: String? = null
    ) = getIMMKV(fileName, cryptKey).getFloat(key, defaultValue)

    fun getInt(
        key: String,
        defaultValue: Int = 0,
        fileName: String = "",
        cryptKey: String? = null
    ) = getIMMKV(fileName, cryptKey).getInt(key, defaultValue)

    fun getLong(
        key: String,
        defaultValue: Long = 0,
        fileName: String = "",
        cryptKey: String? = null
    ) = getIMMKV(fileName, cryptKey).getLong(key, defaultValue)

    /**
     * Takes no default value; clazz is forwarded so IMmkv knows which Parcelable type to read
     * back.
     */
    fun getParcelable(
        key: String,
        clazz: Class<out Parcelable>,
        fileName: String = "",
        cryptKey: String? = null
    ) = getIMMKV(fileName, cryptKey).getParcelable(key, clazz)

    /**
     * Only fileName is passed, so getIMMKV falls back to its null cryptKey.
     */
    fun clearAll(fileName: String = "") = getIMMKV(fileName).clearAll()

    /**
     * preferences 数据导入
     */
    fun importFromSharedPreferences(preferences: SharedPreferences, fileName: String = "") {
        // Like clearAll, no cryptKey is passed here, so the null default is used.
        getIMMKV(fileName).importFromSharedPreferences(preferences)
    }


    /**
     * SharedPreferences中的数据导入到MMKV中，并且清空SharedPreferences所有数据
     */
    fun importFromSharedPreferencesAndClear(preferences: SharedPreferences, fileName: String = "") {
        // The import runs first, so the source is cleared only after the copy call has returned.
        importFromSharedPreferences(preferences, fileName)
        // apply() clears the preferences in memory at once and writes the change to disk
        // asynchronously.
        preferences.edit().clear().apply()
    }

    /**
     * 通过key清除对应缓存
     */
    fun removeValueForKey(key: String, fileName: String = "", cryptKey: String? = null) {
        // Same forwarding as remove below; the two differ only in which IMmkv method they call.
        getIMMKV(fileName, cryptKey).removeValueForKey(key)
    }

    /**
     * 通过key清除对应缓存
     */
    fun remove(key: String, fileName: String = "", cryptKey: String? = null) {
        getIMMKV(fileName, cryptKey).remove(key)
    }
}
