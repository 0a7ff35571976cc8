/*
 * Holds the language preference key, its three fixed values and a broadcast action string, plus a
 * helper that reads a string resource in a chosen locale.
 */
@file:JvmName("LanguagesKt")

package cn.com.talletia.framework.data.utils

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import java.util.Locale

private const val TAG = "Languages"
const val LANGUAGE_AUTO = "0"
const val LANGUAGE_CHINESE = "1"
const val LANGUAGE_ENGLISH = "2"
const val LANGUAGE = "language"
const val LANGUAGE_BROADCAST = "com.talletia.softda.language"

/**
 * Works on a copy of the configuration, so this context keeps its own locale.
 */
fun Context.getStringByLocale(@StringRes strRes: Int, locale: Locale): String {
    val configuration: Configuration = resources.configuration
    val newConfig = Configuration(configuration)
    newConfig.setLocale(locale)
    val newContext = createConfigurationContext(newConfig)
    return newContext.getString(strRes)
}
