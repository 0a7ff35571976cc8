/*
 * Resolves the app's display locale from the "language" entry in the default SharedPreferences and
 * applies it to a Context's resources. setLocalLanType writes that entry, and every reader falls
 * back to LANGUAGE_AUTO when it is absent. switchLanguage and setConfiguration both apply a locale
 * but resolve it differently. switchLanguage turns any Chinese system locale into simplified
 * Chinese and keeps the context's current locale for unknown values, while setConfiguration goes
 * through getLocaleLanguage.
 */
package cn.com.talletia.framework.data.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import androidx.core.os.ConfigurationCompat
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.commonutils.AppConfigUtils
import cn.com.talletia.framework.data.logger.ZLogger
import java.util.Locale

object Languages {
    /**
     * 当前语言是否是英文
     * @return
     */
    fun isEnglish(): Boolean {
        // This compares only the language, so a system locale of en_US also counts as
        // English. isChinese compares only the language, so zh_TW also counts as Chinese.
        return getLocaleLanguage().language == Locale.ENGLISH.language
    }

    /**
     * 当前语言是否是中文
     * @return
     */
    fun isChinese(): Boolean {
        return getLocaleLanguage().language == Locale.CHINESE.language
    }

    /**
     * 设置本地语言
     * @param lanType 本地语言
     */
    fun setLocalLanType(lanType: String) {
        // apply() writes asynchronously, and nothing here updates resources, so the new choice
        // shows only after switchLanguage or setConfiguration runs again.
        PreferenceManager.getDefaultSharedPreferences(BaseApp.getInstance()).edit().putString(LANGUAGE, lanType).apply()
    }

    /**
     * 获取本地语言
     * @return 本地语言
     */
    fun getLocalLanType(): String {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.getInstance())
        return defaultSharedPreferences.getString(LANGUAGE, LANGUAGE_AUTO)!!
    }

    fun getLocaleLanguage(): Locale {
        val defaultSharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(BaseApp.getInstance())
        val language = defaultSharedPreferences.getString(LANGUAGE, LANGUAGE_AUTO)!!

        // "0" follows the system, "1" gives zh_CN and "2" gives English. Any other stored string
        // goes to AppConfigUtils.getLocaleFromStr, which falls back to English when it returns
        // null.
        return when(language) {
            LANGUAGE_AUTO-> { //跟随系统
                getSysLocale()
            }
            LANGUAGE_CHINESE-> { //简体中文
                Locale.SIMPLIFIED_CHINESE
            }
            LANGUAGE_ENGLISH-> { //英文
                Locale.ENGLISH;
            }
            else-> { //国家-语言
                AppConfigUtils.getLocaleFromStr(language) ?: Locale.ENGLISH
            }
        }
    }

    /**
     * Resources.getSystem() reflects the device settings, not a locale applied to app resources,
     * and the first entry is the device's top preferred language.
     */
    private fun getSysLocale(): Locale {
        //获取系统语言
        return ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)!!
    }

    /**
     * 切换国际化
     * @param context Context
     * @return Context
     */
    fun switchLanguage(context: Context): Context {
        // 首先获取偏好的语言的localeId
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val language = defaultSharedPreferences.getString(LANGUAGE, LANGUAGE_AUTO)
        val resources: Resources = context.resources
        val configuration = resources.configuration
        // Starts from the context's current locale, which stays unchanged when the stored value is
        // none of the three constants.
        var locale = configuration.locale
        Log.d("Languages", "switchLanguage: sp保存的语言language: $language")
        if (LANGUAGE_AUTO == language) { //跟随系统
            locale = if (Build.VERSION.SDK_INT >= 24) { // 7.0有多语言设置获取顶部的语言
                Resources.getSystem().configuration.locales[0]
            } else {
                Resources.getSystem().configuration.locale
            }
            //中文包含 繁体，暂时硬编码，先查找是否为中文，然后匹配简体中文
            if (Locale.CHINESE.language == locale.language) {
                locale = Locale.SIMPLIFIED_CHINESE
            }
        } else if (LANGUAGE_CHINESE == language) { //简体中文
            locale = Locale.SIMPLIFIED_CHINESE
        } else if (LANGUAGE_ENGLISH == language) { //英文
            locale = Locale.ENGLISH;
        }
        // Changes the process-wide default Locale, so code that formats with the default locale is
        // affected too.
        Locale.setDefault(locale)
        Log.d("Languages", "switchLanguage: Default:" + Locale.getDefault())
        //设置应用语言类型
        if (Build.VERSION.SDK_INT < 24) {
            configuration.locale = locale
            resources.updateConfiguration(configuration, resources.displayMetrics)
        } else {
            configuration.setLocale(locale)
            return context.createConfigurationContext(configuration)
        }
        return context
    }

    /**
     * 根据用户设置的语言信息设置配置
     * @param mContext Context
     */
    @SuppressLint("LogConditional")
    fun setConfiguration(mContext: Context) {
        ZLogger.i("Languages", "--[getLocaleLanguage]" +
                "设置语言调用栈是：" + TraceUtil.of(10))
        // In auto mode the system locale is used as is here, so a traditional Chinese system stays
        // traditional, unlike switchLanguage.
        val locale: Locale = getLocaleLanguage()
        val res: Resources = mContext.resources
        val config = res.configuration
        config.setLocale(locale)
        Log.i("Languages", "setConfiguration设置语言是Success Change Language To: $locale")
        res.updateConfiguration(config, res.displayMetrics)
    }

    interface LanguageChangeHandler {
        /**
         * 语言改变后的通知
         */
        fun onLanguageChanged()
    }
}
