/*
 * Reports the app's current language code to JavaScript in two ways: as an exported constant and
 * through a promise method. Each read of localeList builds a fresh one-element array from the
 * "language" preference. The value "0", which is also the default when the preference is unset,
 * follows the system locale. Any other value defers to Languages.getLocaleLanguage().
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.rn.rnLog
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableArray
import java.util.HashMap
import java.util.Locale

/**
 * 获取语言
 */
class RNI18nModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * On API 24 and above the first entry of the locale list is used; older versions only offer
     * the single locale field. Resources.getSystem() reflects the device setting, not any
     * app-level override.
     */
    private val sysLocale: Locale
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales.get(0)
        } else {
            Resources.getSystem().configuration.locale
        }

    /**
     * Always holds exactly one code, e.g. ["en"] when the preference is "0" and the device is set
     * to English.
     */
    private val localeList: WritableArray
        get() {
            val languageList = Arguments.createArray()
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.instance)

            // "0" 表示跟随系统语言
            val languageSwitch = sharedPreferences.getString("language", "0")
            if (languageSwitch == "0") {
                languageList.pushString(sysLocale.language)
            }else{
                languageList.pushString(Languages.getLocaleLanguage().language)
            }
            rnLog.i("RNI18n--language", "" + languageList.getString(0))
            return languageList
        }

    override fun getName(): String {
        return "RNI18n"
    }

    /**
     * React Native reads constants when it sets the module up, so a language changed afterwards is
     * only seen through getLanguages.
     */
    override fun getConstants(): Map<String, Any>? {
        val constants = HashMap<String, Any>()
        constants["languages"] = localeList
        return constants
    }

    @ReactMethod
    fun getLanguages(promise: Promise) {
        // An exception while building the list rejects the promise instead of escaping to the
        // bridge.
        try {
            promise.resolve(localeList)
        } catch (e: Exception) {
            promise.reject(e)
        }

    }
}
