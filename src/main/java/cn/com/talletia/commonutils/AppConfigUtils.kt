/*
 * Decides whether the account is internal from the stored account user type, and maps a language
 * code to a Locale.
 */
package cn.com.talletia.commonutils

import cn.com.talletia.framework.data.utils.SharedPreferenceUtil
import java.util.Locale

object AppConfigUtils {

    /**
     * 账号用户类型 内部
     */
    fun isTypeInternal(): Boolean {
        // The lookup's default equals FLAG_TYPE_INTERNAL; any other stored value, including null,
        // gives false.
        if (AppConfigConstant.FLAG_TYPE_INTERNAL == accountType) {
            return true
        }
        return false
    }

    /**
     * 获取账号用户类型
     */
    val accountType: String?
        get() = SharedPreferenceUtil.getStringConfig(AppConfigConstant.ACCOUNT_USERTYPE_STRING, "1")

    /**
     * 国际化辅助类
     */
    @JvmStatic
    fun getLocaleFromStr(language: String): Locale? {
        val locale: Locale
        locale = when {

            "fr" == language -> {
                Locale.FRANCE
            }

            "de" == language -> {
                Locale.GERMAN
            }

            "it" == language -> {
                Locale.ITALIAN
            }

            else -> {
                // Any other code becomes a language-only Locale, so the nullable result is never
                // null.
                Locale(language)
            }
        }
        return locale
    }
}
