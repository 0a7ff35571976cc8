/*
 * Applies the locale from Languages.getLocaleLanguage to a Context so that resources load in the
 * chosen language. switchLanguages and attachBaseContext take the same branch. On API 24 and
 * later, createConfigurationResources builds a new Context from a configuration that carries that
 * locale. Older versions use setConfiguration, which changes the given Context's resources in
 * place and returns the same Context. Callers must use the returned Context, because on newer
 * versions only that one carries the locale.
 */
package cn.com.talletia.app.ztesearch.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

import cn.com.talletia.framework.data.utils.Languages

import java.util.Locale

class LanguageUtils {
    companion object {
        fun switchLanguages(context: Context): Context {
            return when {
                Build.VERSION.SDK_INT >= 24 -> {
                    createConfigurationResources(context)
                }
                else -> {
                    setConfiguration(context)
                    context
                }
            }
        }

        @SuppressLint("ObsoleteSdkInt")
        private fun setConfiguration(mContext: Context) {
            val locale: Locale = Languages.getLocaleLanguage()
            val resources: Resources = mContext.resources
            val configuration: Configuration = resources.configuration
            when {
                // setLocale exists from API 17 on; older releases only allow assigning the locale
                // field directly.
                Build.VERSION.SDK_INT >= 17 -> {
                    configuration.setLocale(locale)
                }
                else -> {
                    configuration.locale = locale
                }
            }
            // Without this call the changed configuration never reaches the resources, so strings
            // would still load in the old locale.
            mContext.resources.updateConfiguration(configuration, mContext.resources.displayMetrics)
        }

        @TargetApi(Build.VERSION_CODES.N)
        private fun createConfigurationResources(context: Context): Context {
            val resources: Resources = context.resources
            val configuration: Configuration = resources.configuration
            configuration.setLocale(Languages.getLocaleLanguage())
            return context.createConfigurationContext(configuration)
        }

        fun attachBaseContext(context: Context): Context? {
            return when {
                Build.VERSION.SDK_INT >= 24 -> {
                    createConfigurationResources(context)
                }
                else -> {
                    setConfiguration(context)
                    context
                }
            }
        }
    }
}
