/*
 * Decides signing state from values read through SignDataSpManager, and applies the UI language
 * chosen from a stored setting. getLanguageLocale maps that setting to a Locale and refreshes
 * isLoaclLanIsZh as it does so. From API 24, attachBaseContext returns a new configured context.
 * Below API 24, setConfiguration changes the given context's resources in place.
 */
package cn.com.talletia.android.sign.util

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

import cn.com.talletia.android.sign.manager.SignDataSpManager

import java.util.Locale

import kotlin.jvm.JvmStatic

object SignUtil {
    private val TAG = SignUtil::class.java.simpleName
    /** 语言设置：中文  */
    const val LANGUAGE_CHINESE = "1"
    /** 语言设置：英文  */
    const val LANGUAGE_ENGLISH = "2"
    /** 语言设置：跟随系统  */
    const val LANGUAGE_AUTO = "0"

    /**
     * 本地语言是否为中文
     */
    var isLoaclLanIsZh = true

    /**
     * 比较版本号
     * 知会协议，如果协议最新版本与本地已签署版本不同，那么需要签署
     * @param latestVersion
     * @return
     */
    @JvmStatic
    fun isHasSameVersion(mContext: Context?, latestVersion: String?): Boolean {
        // A null or empty latest version returns false, the same result as a mismatch.
        if (null == latestVersion || "" == latestVersion) {
            SignLog.i(TAG, "isHasNewVersion latestVersion is null...")
            return false
        }
        // mContext!! throws NullPointerException when the context is null; the same applies to the
        // other checks below.
        val localVersion: String? = SignDataSpManager.getInstance().getTreatyVersion(mContext!!)
        // With no stored local version the result is false, as it is for a differing version.
        if (null == localVersion || "" == localVersion) {
            SignLog.i(TAG, "isHasNewVersion localVersion is null...")
            return false
        }
        //本地存储的版本号和最新拿到的协议版本号相同,就不用重新签署协议==false
        if (localVersion == latestVersion) {
            SignLog.i(TAG, "isHasNewVersion Version is the same...")
            return true
        }
        return false
    }

    /**
     * 是否已签署协议
     */
    @JvmStatic
    fun isHasSign(mContext: Context?): Boolean {
        //本地是否已签过署
        val signVersion = SignDataSpManager.getInstance().getTreatyIsSign(mContext!!)
        // Only a stored value of exactly 1 counts as signed; 0 or any other value gives false.
        return 1 == signVersion
    }

    // 用来判断签署相关数据是否存在
    @JvmStatic
    fun isSignInfoExist(mContext: Context?): Boolean {
        //Sp中读取签署相关数据
        val signDataString = SignDataSpManager.getInstance().readSignDataFromSp(mContext!!)
        // Only presence is checked, so a stored empty string still counts as existing.
        return null != signDataString
    }

    fun getAppPackageName(context: Context): String {
        // An exception while reading packageName, or a null or empty name, falls back to "".
        try {
            val pkgName = context.packageName
            if (pkgName != null && pkgName.isNotEmpty()) {
                return pkgName
            }
        } catch (e: Exception) {
            //ignore;
        }
        return ""
    }

    fun verfiyCode(input: String?): String{
        // The input, null included, is passed unchanged to MD5.getMD5Code.
        return MD5.getMD5Code(input)
    }

    fun isZhLan(mContext: Context): Boolean {
        val resources: Resources= mContext.resources
        // This reads the locale of this context's resources, not the system locale that
        // getSysLocale reads.
        val locale: Locale = resources.getConfiguration().locale
        val language: String = locale.language
        // endsWith checks the language code: "zh" gives true and "en" gives false.
        return language.endsWith("zh")
    }

    /**
     * 设置语言
     *
     * @param mContext
     */
    @JvmStatic
    fun setConfiguration(mContext: Context) {
        val locale = getLanguageLocale(mContext)
        val resources = mContext.resources
        val dm = resources.displayMetrics
        val config = resources.configuration
        // API 17 and later use setLocale; older versions assign the locale field directly.
        if (Build.VERSION.SDK_INT >= 17) {
            config.setLocale(locale)
        } else {
            config.locale = locale
        }
        // updateConfiguration applies the change in place, so later lookups through these
        // resources use the new locale.
        resources.updateConfiguration(config, dm)
    }

    /**
     * 根据设置选中界面，获取出相应的Locale
     *
     * @param mContext context
     * @return Locale
     */
    private fun getLanguageLocale(mContext: Context): Locale {
        // 取得设置语言
        val mLanguageType: String = SignDataSpManager.getInstance().getLanguageType(mContext)

        // Every branch also sets isLoaclLanIsZh, so the flag changes only when this runs. A stored
        // "0" on a "zh" system gives SIMPLIFIED_CHINESE and true; a stored "2" gives ENGLISH and
        // false.
        return when (mLanguageType) {
            LANGUAGE_AUTO -> {
                //判断手机系统获取语言类型
                val systemLang: String = getSysLocale().language
                // Only the exact code "zh" counts, so a system in "fr" falls back to English.
                if ("zh" == systemLang) {
                    isLoaclLanIsZh = true
                    Locale.SIMPLIFIED_CHINESE
                } else {
                    //跟随系统时，系统为其他语言，当前手机语言就是英文
                    isLoaclLanIsZh = false
                    Locale.ENGLISH
                }
            }

            LANGUAGE_CHINESE -> {
                isLoaclLanIsZh = true
                Locale.SIMPLIFIED_CHINESE
            }

            LANGUAGE_ENGLISH -> {
                isLoaclLanIsZh = false
                Locale.ENGLISH
            }

            else -> {
                // 未知的设置值，默认英文
                isLoaclLanIsZh = false
                Locale.ENGLISH
            }
        }
    }

    private fun getSysLocale(): Locale {
        // Resources.getSystem ignores app-level overrides. From API 24 the first entry of the
        // locale list is used; older versions read the single locale.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val resources: Resources = Resources.getSystem();
            val configuration: Configuration = resources.configuration;
            configuration.locales.get(0);
        } else {
            val resources: Resources = Resources.getSystem();
            resources.configuration.locale
        }
    }

    /**
     * 兼容中文正确显示
     * @param context
     * @return
     */
    fun attachBaseContext(context: Context): Context {
        var context = context
        // From API 24 the caller must use the returned context. Below that, the given context is
        // changed and returned.
        if (Build.VERSION.SDK_INT >= 24) {
            context = createConfigurationResources(context)
        } else {
            setConfiguration(context)
        }
        return context
    }

    @TargetApi(24)
    private fun createConfigurationResources(context: Context): Context {
        val resources: Resources = context.resources
        val configuration: Configuration = resources.getConfiguration()
        // The locale is set on the configuration object taken from the existing resources before
        // the new context is built.
        configuration.setLocale(getLanguageLocale(context))
        // createConfigurationContext returns a separate context whose resources use this
        // configuration.
        return context.createConfigurationContext(configuration)
    }
}
