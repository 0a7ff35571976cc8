/*
 * Picks the app's locale from a stored preference and writes it into a context's resources.
 * getLocaleLanguage maps the "language" preference: "0" (also the default when unset) follows the
 * system locale, "1" gives simplified Chinese, and "2" or any other value gives English.
 * setConfiguration applies that locale, using the locale field below API 24 and setLocale from API
 * 24 on.
 */
package cn.com.talletia.zui.widgets.imagepicker.utils

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log

import androidx.core.os.ConfigurationCompat

import java.util.Locale

/**
 *
 * description  语言工具类
 */
object LanguageUtils {
    fun setConfiguration(mContext: Context) {
        val localeLanguage = getLocaleLanguage(mContext)
        Log.i(
            javaClass.simpleName,
            "setConfiguration设置语言是Success Change Language To: $localeLanguage"
        )
        val resources = mContext.resources
        val configuration = resources.configuration
        val contextResources = mContext.resources
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            configuration.locale = localeLanguage
            contextResources.updateConfiguration(configuration, contextResources.displayMetrics)
        } else {
            configuration.setLocale(localeLanguage)
            // The returned context is discarded, so the next line is what changes these resources.
            mContext.createConfigurationContext(configuration)
            contextResources.updateConfiguration(configuration, contextResources.displayMetrics)
        }
    }

    fun getLocaleLanguage(mContext: Context): Locale {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext.applicationContext)
        val string = defaultSharedPreferences.getString("language", "0") ?: ""

        var locale = Locale.ENGLISH

        when (string){
            "0" -> {
                Log.i(
                    javaClass.simpleName,
                    "系统语言是：${Locale.getDefault()},通过configuration获取的语言是：$sysLocale"
                )
                // Any zh system locale, e.g. zh-TW, maps to simplified Chinese, while fr-FR maps
                // to English.
                locale = if ("zh" == sysLocale.language) {
                    Locale.SIMPLIFIED_CHINESE
                } else {
                    Locale.ENGLISH
                }
            }
            "1" -> {
                locale = Locale.SIMPLIFIED_CHINESE
            }
            "2" -> {
                locale = Locale.ENGLISH
            }
        }
        return locale
    }

    /**
     * Takes the first locale of the system-wide configuration, so a locale applied to the app's
     * resources by setConfiguration does not change it.
     */
    private val sysLocale: Locale
        get() = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]!!
}
