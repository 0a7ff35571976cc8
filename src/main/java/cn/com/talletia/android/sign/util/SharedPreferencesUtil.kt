/*
 * Reads and writes String and Int values in named SharedPreferences files through the application
 * context. Each call opens the file by name. Writes commit synchronously, and reads return the
 * caller's default when the key is missing.
 */
package cn.com.talletia.android.sign.util

import android.content.Context

class SharedPreferencesUtil(ctx: Context) {
    //拿到全局的上下文
    private val appContext: Context = ctx.applicationContext

    companion object {

        fun getInstance(ctx: Context): SharedPreferencesUtil {
            // Builds a new instance on every call, so only the preference files themselves are
            // shared.
            return SharedPreferencesUtil(ctx)
        }

    }

    /**
     * 保存和修改的方法
     *
     * @param key
     * @param value
     */
    fun addOrModify(fileName: String, key: String, value: String): Boolean {
        val sharedPreferences = appContext.getSharedPreferences(fileName, 0)
        val edit = sharedPreferences.edit()
        edit.putString(key, value)
        // commit writes synchronously and returns false when the write fails, and that result is
        // passed back.
        return edit.commit()
    }

    fun addOrModifyInt(fileName: String, key: String, value: Int): Boolean {
        val sharedPreferences = appContext.getSharedPreferences(fileName, 0)
        val edit = sharedPreferences.edit()
        edit.putInt(key, value)
        return edit.commit()
    }

    /**
     * @desc 据key来取得value
     */
    fun getInt(fileName: String, key: String, defValue: Int): Int {
        val sharedPreferences = appContext.getSharedPreferences(fileName, 0)
        return sharedPreferences.getInt(key, defValue)
    }

    /**
     * @desc 据key来取得value
     */
    fun getString(fileName: String, key: String, defValue: String): String {
        var res = ""
        val sharedPreferences = appContext.getSharedPreferences(fileName, 0)
        val value = sharedPreferences.getString(key, defValue)
        // A null result becomes "", so this method never returns null.
        if (value != null) {
            res = value.toString()
        }
        return res
    }

}
