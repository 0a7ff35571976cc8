/*
 * Applies the locale from Languages.getLocaleLanguage() to a Context. On API 24 and above, a new
 * Context is built from the updated configuration and returned. Below that, the given Context's
 * resources are updated in place and the same Context is returned. switchLanguages and
 * attachBaseContext take the same branches and give the same result.
 */
package cn.com.talletia.commonutils.imagepicker.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build

import cn.com.talletia.framework.data.utils.Languages

class LanguageUtils {

    companion object{

        /**
         * Callers must use the returned Context, because on API 24 and above it is a different
         * object from the one passed in.
         */
        fun switchLanguages(context: Context): Context {
            var newContext = context
            newContext = if (Build.VERSION.SDK_INT >= 24) {
                createConfigurationResources(context)

            } else {
                setConfiguration(context)
                context
            }
            return newContext
        }

        /**
         * 设置当前语言配置
         */
        @SuppressLint("ObsoleteSdkInt")
        private fun setConfiguration(mContext: Context) {
            val tmp = Languages.getLocaleLanguage()
            val resources = mContext.resources
            val config = resources.configuration
            // setLocale exists from API 17; older releases only have the public locale field.
            if (Build.VERSION.SDK_INT >= 17) {
                config.setLocale(tmp)
            } else {
                config.locale = tmp
            }
            val dm = resources.displayMetrics
            resources.updateConfiguration(config, dm)
        }

        @TargetApi(24)
        private fun createConfigurationResources(context: Context): Context {
            val resources = context.resources
            val configuration = resources.configuration
            configuration.setLocale(Languages.getLocaleLanguage())
            // createConfigurationContext returns a separate Context whose resources use this
            // configuration.
            return context.createConfigurationContext(configuration)
        }

        fun attachBaseContext(context: Context): Context {
            var newContext = context
            newContext = if (Build.VERSION.SDK_INT >= 24) {
                createConfigurationResources(context)
            } else {
                setConfiguration(context)
                context
            }
            return newContext
        }
    }
}
