/*
 * Wraps Android SharedPreferences for Kotlin and Java callers and takes the context from BaseApp
 * on every call. Boolean settings live in the iCenter_Common_SP file and strings default to
 * DEFAULT_SHARED_PREF_FILE_NAME. The int and string helpers accept any file name. Every write uses
 * commit, which writes synchronously; the int and string writers return whether it succeeded.
 */
package cn.com.talletia.framework.data.utils

import android.content.Context
import cn.com.talletia.app.base.ui.BaseApp

/**
 * @description SharedPreferences 工具类 Kotlin object 转java 的static 类
 */

object SharedPreferenceUtil {

    const val DEFAULT_SHARED_PREF_FILE_NAME: String = "zte_kotlin_local_shared_file"
    const val iCenter_Common_SP = "iCenter_Common_SP"

    //获取上下文
    fun c(): Context = BaseApp.getInstance()


    @JvmStatic
    fun setBooleanConfig(key: String?, value: Boolean) {
        val sp = c().getSharedPreferences(iCenter_Common_SP, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    @JvmStatic
    fun getBooleanConfig(key: String?, defValue: Boolean): Boolean {
        val sp = c().getSharedPreferences(iCenter_Common_SP, Context.MODE_PRIVATE)
        return sp.getBoolean(key, defValue)
    }

    /**
     * 写入String字段
     */
    @JvmStatic
    fun setStringConfig(key: String, value: String) {
        c().getSharedPreferences(DEFAULT_SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
        addOrModify(DEFAULT_SHARED_PREF_FILE_NAME, key, value)
    }

    /**
     * Reads the default file through getString, which replaces a null stored result with an empty
     * string, so this path never actually yields null despite the nullable return type.
     */
    @JvmStatic
    fun getStringConfig(key: String, defValue: String): String? {
        return getString(DEFAULT_SHARED_PREF_FILE_NAME, key, defValue)
    }

    /**
     * Reads the iCenter_Common_SP file, which is also where the boolean settings are written, not
     * the default string file.
     */
    @JvmStatic
    fun getStringUserIdConfig(key: String, defValue: String): String? {
        return getString(iCenter_Common_SP, key, defValue)
    }

    /**
     * Returns commit's result: true once the value is written to storage, false otherwise.
     */
    @JvmStatic
    fun addOrModifyInt(key: String, value: Int) =//数据默认保存在 DEFAULT_SHARED_PREF_FILE_NAME文件中
            c().getSharedPreferences(DEFAULT_SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE)
                    .edit().putInt(key, value).commit()

    @JvmStatic
    fun addOrModifyInt(fileName: String, key: String, value: Int) =//数据默认保存在插入文件中
            c().getSharedPreferences(fileName, Context.MODE_PRIVATE)
                    .edit().putInt(key, value).commit()

    @JvmStatic
    fun addOrModify(  fileName: String, key: String, value: String) =
            c().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit()


    @JvmStatic
    fun getString(fileName: String, key: String, defValue: String): String =
            (c().getSharedPreferences(fileName, Context.MODE_PRIVATE)
                    .getString(key, defValue) ?: "")

    @JvmStatic
    fun getInt(fileName: String, key: String, defValue: Int): Int =
            c().getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defValue)

    /**
     * Uses its own file and key and returns an empty string when no address has been stored.
     */
    @JvmStatic
     fun getSSOAuthLoginIp():String?{
        return  SharedPreferenceUtil.getString("ssoAuthLoginAddressSP","ssoAuthLoginIp","")
    }

}
