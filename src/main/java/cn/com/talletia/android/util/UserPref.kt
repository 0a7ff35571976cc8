/*
 * Per-user key-value store on SharedPreferences. of(context, uid) opens the private file "u" plus
 * uid and must come before every other method; otherwise check throws IllegalStateException.
 * Calling of again switches all later reads and writes to another user's file. Reads fall back to
 * 0, false or "" for missing keys, and writes go through apply, which commits to disk in the
 * background.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.content.SharedPreferences

object UserPref {
    const val TAG = "UserPref"

    /**
     * Shared by all methods; it stays null until of is called.
     */
    private var pref : SharedPreferences? = null

    fun of(context: Context, uid : String) {
        pref = context.getSharedPreferences("u$uid", Context.MODE_PRIVATE)
    }

    fun contains( key: String) : Boolean {
        val pref = pref
        check(pref != null) { "you should CALL of(context, uid) First" }
        return pref!!.contains(key)
    }

    fun getLong(key: String) : Long {
        val pref = pref
        check(pref != null) { "you should CALL of(context, uid) First" }
        // A missing key reads as 0, the same as a stored 0; use contains to tell the two apart.
        return pref!!.getLong(key, 0)
    }

    fun getInt(key: String) : Int {
        val pref = pref
        check(pref != null) { "you should CALL of(context, uid) First" }
        return pref!!.getInt(key, 0)
    }

    fun getFloat(key: String) : Float {
        val pref = pref
        check(pref != null) { "you should CALL of(context, uid) First" }
        return pref!!.getFloat(key, 0.0f)
    }

    fun getBoolean(key: String) : Boolean {
        val pref = pref
        check(pref != null) { "you should CALL of(context, uid) First" }
        return pref!!.getBoolean(key, false)
    }

    fun get( key: String) : String {
        val pref = pref
        check(pref != null) { "you should CALL of(context, uid) First" }
        return pref!!.getString(key, "")!!
    }

    fun put(key: String, value: String) {
        val pref = pref
        check(pref != null) { "you should CALL of(context, uid) First" }
        // apply updates memory at once, so a following get sees the value before the disk write
        // ends.
        pref!!.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        val pref = pref
        check(pref != null) { "you should CALL of(context, uid) First" }
        pref!!.edit().putBoolean(key, value).apply()
    }

    fun put(key: String, value: Int) {
        val pref = pref
        check(pref != null) { "you should CALL of(context, uid) First" }
        pref!!.edit().putInt(key, value).apply()
    }

    fun put(key: String, value: Float) {
        val pref = pref
        check(pref != null) { "you should CALL of(context, uid) First" }
        pref!!.edit().putFloat(key, value).apply()
    }

    fun put(key: String, value: Long) {
        val pref = pref
        check(pref != null) { "you should CALL of(context, uid) First" }
        pref!!.edit().putLong(key, value).apply()
    }

    fun clear() {
        // Unlike the other methods, this quietly does nothing before of is called.
        if(pref == null)
            return
        pref!!.edit().clear().apply()
    }

    fun remove(key: String) {
        val pref = pref
        check(pref != null) { "you should CALL of(context, uid) First" }
        pref!!.edit().remove(key).apply()
    }
}
