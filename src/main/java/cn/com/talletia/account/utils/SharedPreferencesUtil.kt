/*
 * Wraps SharedPreferences by file name: each call opens the named private file, and writes use a
 * synchronous commit whose boolean reports success. getInstance builds a new wrapper on every
 * call.
 */
package cn.com.talletia.account.utils

import android.content.Context
import android.content.Context.MODE_PRIVATE

class SharedPreferencesUtil(ctx: Context){
    companion object {
        @JvmStatic
        fun getInstance(ctx: Context): SharedPreferencesUtil {
            return SharedPreferencesUtil(
                ctx
            )
        }
    }

    /**
     * Holds the application context so the wrapper does not keep an Activity alive.
     */
    private val appContext: Context = ctx.applicationContext

    /**
     * 添加或修改配置文件 int
     */
    fun addOrModifyInt(fileName: String, key: String, value: Int): Boolean {
        val edit = appContext.getSharedPreferences(fileName, MODE_PRIVATE).edit()
        edit.putInt(key, value)
        // commit writes to disk before returning and gives false if the write fails.
        return edit.commit()
    }
    /**
     * 添加或修改配置文件
     */
    fun addOrModify(fileName: String, key: String, value: String): Boolean {
        val edit = appContext.getSharedPreferences(fileName, MODE_PRIVATE).edit()
        edit.putString(key, value)
        return edit.commit()
    }

    /**
     * 获取配置文件
     * @param fileName 文件名
     * @param key key
     * @param defValue 默认值
     */
    fun getString(fileName: String, key: String, defValue: String): String {
        return appContext.getSharedPreferences(
            fileName,
            MODE_PRIVATE
        ).getString(key, defValue) ?: ""
    }


    fun getInt(fileName: String, key: String, defValue: Int): Int {

        // Throws ClassCastException if the key holds a value that is not an int.
        return appContext.getSharedPreferences(
            fileName,
            MODE_PRIVATE
        ).getInt(key, defValue)

    }



}
