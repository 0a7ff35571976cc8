/*
 * Wraps MMKV behind IMmkv: every call resolves an MMKV instance from the wrapper's file name and
 * optional encryption key, then forwards to the matching encode, decode or removal method. An
 * empty file name selects the default instance; any other name selects a named instance. MMKV
 * requires initialize first, so init must be called before the other methods.
 */
package cn.com.talletia.android.util.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import android.text.TextUtils
import com.tencent.mmkv.MMKV

/**
 *@desp  对MMKV的封装
 */
class MmkvImpl(val fileName: String,
               private val cryptKey: String? = null) : IMmkv {


    override fun init(context: Context): String {
        return MMKV.initialize(context)
    }

    // 文件名为空时使用默认的MMKV实例
    private fun getMmmkv(fileName: String, cryptKey: String? = null): MMKV {
        // Resolved anew on every call rather than kept in a field, so each operation looks the
        // instance up by name and key.
        var mmkv: MMKV
        if (TextUtils.isEmpty(fileName)) {
            // Both branches open in SINGLE_PROCESS_MODE, so the store is not set up for sharing
            // across processes.
            mmkv = MMKV.defaultMMKV(
                    MMKV.SINGLE_PROCESS_MODE, cryptKey)
        } else {
            mmkv = MMKV.mmkvWithID(fileName, MMKV.SINGLE_PROCESS_MODE, cryptKey)
        }
        return mmkv
    }

    override fun put(key: String, value: String): Boolean {
        return getMmmkv(fileName, cryptKey).encode(key, value)
    }

    override fun put(key: String, value: Boolean): Boolean {
        return getMmmkv(fileName, cryptKey).encode(key, value)
    }

    override fun put(key: String, value: Float): Boolean {
        return getMmmkv(fileName, cryptKey).encode(key, value)
    }

    override fun put(key: String, value: Long): Boolean {
        return getMmmkv(fileName, cryptKey).encode(key, value)
    }

    override fun put(key: String, value: Parcelable): Boolean {
        return getMmmkv(fileName, cryptKey).encode(key, value)
    }

    override fun put(key: String, value: Double): Boolean {
        return getMmmkv(fileName, cryptKey).encode(key, value)
    }

    override fun put(key: String, value: Int): Boolean {
        return getMmmkv(fileName, cryptKey).encode(key, value)
    }

    override fun putStringSet(key: String, value: Set<String>): Boolean {
        return getMmmkv(fileName, cryptKey).encode(key, value)
    }

    override fun getString(key: String, defaultValue: String): String {
        // decodeString can yield null, so the elvis restores the caller's default; a missing key
        // read with default "guest" returns "guest".
        return getMmmkv(fileName, cryptKey).decodeString(key, defaultValue) ?: defaultValue
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getMmmkv(fileName, cryptKey).decodeBool(key, defaultValue)
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        return getMmmkv(fileName, cryptKey).decodeDouble(key, defaultValue)
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return getMmmkv(fileName, cryptKey).decodeFloat(key, defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return getMmmkv(fileName, cryptKey).decodeInt(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return getMmmkv(fileName, cryptKey).decodeLong(key, defaultValue)
    }

    override fun getParcelable(key: String, clazz: Class<out Parcelable>): Parcelable? {
        // Unlike the other getters, this one has no default and yields null when nothing usable is
        // stored.
        return getMmmkv(fileName, cryptKey).decodeParcelable(key, clazz)
    }

    override fun clearAll(fileName: String) {
        // The parameter shadows the property, and no crypt key is passed; calling clearAll() with
        // its default argument clears the default MMKV instance, not this wrapper's named file.
        getMmmkv(fileName).clearAll()
    }

    override fun importFromSharedPreferences(preferences: SharedPreferences) {
        // Copies the preferences' entries into this wrapper's store; the count MMKV returns is
        // dropped.
        getMmmkv(fileName, cryptKey).importFromSharedPreferences(preferences)
    }

    override fun removeValueForKey(key: String) {
        getMmmkv(fileName, cryptKey).removeValueForKey(key)
    }

    override fun remove(key: String) {
        // Uses MMKV's SharedPreferences-style remove; the editor it returns is ignored.
        getMmmkv(fileName, cryptKey).remove(key)
    }


}
