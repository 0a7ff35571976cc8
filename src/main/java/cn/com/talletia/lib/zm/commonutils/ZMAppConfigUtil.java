/*
 * Static helpers that keep app-wide settings in AppConfigUtil's string and boolean store and push
 * them into runtime state. Language is saved under LOCAL_LANGUAGE_SELECTED. setLanguage stores it,
 * then setCurrentLanguage maps it to a Locale, updates the Resources configuration and mirrors the
 * type into ConfigList. Time zone lookups combine the saved "time_zone" id with ConfigList's UTC
 * code through TimeZoneDataLogic, with a fallback chosen by locale. setTimeZoneUTC and
 * initTimeZoneChange then copy the resolved code into ConfigList and AppDataConfiguration.
 * Server-sent user configs are passed to each IModuleConfig registered with ModuleServer. The mail
 * server id and the Zmail flag live only in static fields, so they return to their defaults when
 * the process restarts.
 */
package cn.com.talletia.lib.zm.commonutils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.AppDataConfiguration;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.app.base.commonutils.data.AppConfigUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.config.IModuleConfig;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.commonutils.enums.UserConfig;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.UserAccountManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;
import cn.com.talletia.lib.zm.module.account.entity.net.UserConfigInfo;
import cn.com.talletia.lib.zm.module.timezone.domain.TimeZoneDataLogic;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 应用配置工具类
 */
public class ZMAppConfigUtil {

    /* =========================== 公共 =============================================*/
    /**
     * 本地语言存取SP键
     */
    public static final String LOCAL_LANGUAGE_SELECTED = "language_selected";

    private static final String TAG = "ZMAppConfigUtil";

    /**
     * 判断当前邮箱是否是ZMail邮箱
     */
    private static boolean isZmailAccount = true;

    /**
     * Looks up an XML resource id by name in the context's own package; getIdentifier returns 0
     * when no such resource exists.
     */
    public static int getConfigXml(Context context, String name){
        return context.getResources().getIdentifier(name, "xml", context.getPackageName());
    }

    /* =========================== Login =============================================*/
    private static String MAILSERVER_ID = "ZMail_ZTE";

    public static String getMailserverId(){
        return MAILSERVER_ID;
    }

    /**
     * Changes the static field only in memory; the value is not written to AppConfigUtil, so the
     * default id comes back when the process restarts.
     */
    public static void setMailserverId(String mailserverId){
        MAILSERVER_ID = mailserverId;
    }


    /**
     * 获取当前区域语言默认时区码
     *
     * @return 时区系统默认码
     */
    public static String initTimeZoneUTCCode(Locale locale){
        // getCurrTimeZone(Locale) replaces a null result with a new T_ZM_TimeZone, so a missing
        // zone does not reach the "UTC+08:00" fallback below; the code of that empty object is
        // returned instead.
        T_ZM_TimeZone tZmTimeZone = getCurrTimeZone(locale);
        if (null == tZmTimeZone){
            return "UTC+08:00";
        }

        LogTools.i("TimeZone", "初始化时区码 " + getTimeZone() + " , " + tZmTimeZone.getCode());

        return tZmTimeZone.getCode();
    }


    /* =========================== 语言设置 =============================================*/

    /**
     *  设置语言
     */
    public static void setLanguage(String language){
        LogTools.e("configxzg", "languageType: "+ language);
        // The choice is saved before the locale is applied so that getCurrentLanguage, which reads
        // this key, agrees with what setCurrentLanguage sets.
        AppConfigUtil.setStringConfig(LOCAL_LANGUAGE_SELECTED, language);
        setCurrentLanguage(language);
    }

    /**
     * 设置语言
     */
    public static void setLanguage(Locale locale){
        LogTools.e("configxzg", "setLanguage locale: "+ locale.toString()+" = " + locale.toLanguageTag());
        // The string form of the LanguageType, not the raw Locale string, is what gets saved.
        setLanguage(LanguageType.fromString(locale.toString()).toString());
    }

    /**
     *  本地设置语言
     */
    public static void setLanguageFromLocal(LanguageType defaultLanguage){
        // Applies the saved language, or defaultLanguage when nothing is saved yet, and writes the
        // result back to storage through setLanguage.
        setLanguage(AppConfigUtil.getStringConfig(LOCAL_LANGUAGE_SELECTED, defaultLanguage.toString()));
    }

    /**
     * 获取当前语言
     */
    public static String getLanguage(){
      return getCurrentLanguage();
    }

    /**
     * 设置并保存本地配置
     */
    public static void saveToLocal(Context context, List<UserConfigInfo> configs){
        // Fetched once and reused by both loops, so every module sees the same config entries and
        // the same completion call.
        LinkedList<IModuleConfig> modules = ModuleServer.getAll(IModuleConfig.class);
        if(configs !=null && !configs.isEmpty()){
            for (UserConfigInfo uf: configs) {
                String key = uf.getK();
                String value = uf.getV();
                // Entries with an empty key or an empty value are skipped, not passed on to the
                // modules.
                if(!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)){
                    for (IModuleConfig module:modules) {
                        module.onUserConfig(key, value);
                    }
                }
            }
        }

        // Runs even when configs is null or empty, so each module is told that the update finished
        // whether or not it received any entries.
        for (IModuleConfig module:modules) {
            module.onConfigUpdateCompleted();
        }

    }

    private static LanguageType getSystemLanguageType(){
        // Reads the locale of the app's current Resources configuration, which setCurrentLanguage
        // may already have changed, so it is not necessarily the device setting.
        String language = AppConfigUtil.c().getResources().getConfiguration().locale.getLanguage();
        // After trimming and lowercasing, a language ending in "zh" counts as Chinese; every other
        // language, including one that could not be read, falls back to English.
        if (language != null && language.trim().toLowerCase().endsWith("zh")){
            return LanguageType.CHINA;
        }else{
            return LanguageType.ENGLISH;
        }
    }

    /**
     * 获取当前应用语言
     *
     * @return 当前的语言类型
     */
    public static String getCurrentLanguage() {
        // The null default separates "never chosen" from a saved value.
        String language = AppConfigUtil.getStringConfig(LOCAL_LANGUAGE_SELECTED, null);
        if (language == null){
            LanguageType languageType = getSystemLanguageType();
            language = languageType.toString();
            language = language.toString();
            LogTools.w("configxzg", "当前应用没有 语言 ,则设置为系统语言: " + languageType);
        }
        // The system-derived fallback is returned but not saved, so it is worked out again on each
        // call until setLanguage stores a choice.
        return language;
    }

    /**
     * 设置当前应用的语言
     */
    public static void setCurrentLanguage(String languageName) {
        Resources resources = AppConfigUtil.c().getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Locale locale;
        // Only an exact match with CHINA's string selects simplified Chinese; any other name
        // becomes Locale.US.
        if(languageName.equals(LanguageType.CHINA.toString())){
            locale = Locale.SIMPLIFIED_CHINESE;
        }else{
            locale = Locale.US;
        }

        // 应用相关的Locale做判断，如果相同直接return
        if (config.locale.toString().equals(locale.toString())) {
            // Returning here also skips the ConfigList update below, so ConfigList.languageType
            // keeps its earlier value when the locale already matched.
            return;
        }

        LogTools.e("ConfigState", "修改应用语言::"+languageName+" :: "+ config.locale +" >>>> "+locale);
        config.locale = locale;
        resources.updateConfiguration(config, dm);

        ConfigList.getInstance().languageType = LanguageType.fromString(languageName);
    }

    /**
     * 判断是否是中文
     */
    public static boolean isCurChinaLanguage(){
        // Compares the saved choice, or the system fallback, with CHINA; it does not look at the
        // Resources locale.
        return getCurrentLanguage().equals(LanguageType.CHINA.toString());
    }

    public static void setNormalLanguage() {
        // Re-applies the saved language to Resources when the two have drifted apart; it does
        // nothing when they already match.
        setCurrentLanguage(getCurrentLanguage());
    }

    public static LanguageType getCurrentLanguageType(){
        return LanguageType.fromString(getCurrentLanguage());
    }

    /* =========================== 字体 =============================================*/
    /**
     * 本地字体大小存取SP键
     */
    public static final String LOCAL_TEXT_SIZE_SELECTED = "textsize_selected";


    public static int getSizeTheme(int theme) {
        try {
            // The size is saved as a string. If the saved value does not parse, the caller's theme
            // is kept, and with nothing saved the default round-trips unchanged. Example: saved
            // "2" returns 2, saved "big" returns the argument.
            theme = Integer.parseInt(AppConfigUtil.getStringConfig(LOCAL_TEXT_SIZE_SELECTED,String.valueOf(theme)));
        }catch ( NumberFormatException e){
            e.printStackTrace();
        }
        return theme;
    }

    public static void setSizeTheme(int theme) {
        AppConfigUtil.setStringConfig(LOCAL_TEXT_SIZE_SELECTED,String.valueOf(theme));
    }



    /* =========================== 应用 =============================================*/
    /**
     * 设置是否已退出登录
     */
    public static void setIsLogOut(boolean isLogOut){
        AppConfigUtil.setBooleanConfig("is_logout", isLogOut);
    }

    /**
     * 设置Activity页面切换到后台时间
     */
    public static void setActivityOnPauseTime() {
        AppConfigUtil.setStringConfig("ActivityOnPauseTime", String.valueOf(TimeZoneUtil.getSysTimeLong()));
    }

    /**
     * 初始化 iszmailAccount
     */
    public static void initZmailAccount(EMailAccountInfo emailAccountInfo) {
        // A null account leaves the previous flag unchanged; the flag starts as true.
        if (emailAccountInfo == null) return;

        isZmailAccount = !emailAccountInfo.isNotZMail();
        LogTools.e("configxzg", "是否是Zmail邮箱::" + isZmailAccount);
    }

    /**
     * 当前用户是否是Zmail用户
     */
    public static boolean isZmailAccount() {
        LogTools.d("configxzg", "是否是Zmail邮箱::" + isZmailAccount);
        return isZmailAccount;
    }

    public static CurrUserManager getCurrUserManager() {
        return CurrUserManager.getIns();
    }

    public static void tokenTimeout(EMailAccountInfo emailAccountInfo) {
        // Only the saved password is removed, looked up by the account's id.
        UserAccountManager.getIns().delEmailAccountPsw(emailAccountInfo.getId());
    }


    public static LanguageType getLanguageType() {
        // Shows the last change made by setCurrentLanguage, which can differ from
        // getCurrentLanguageType when that method returned early.
        return ConfigList.getInstance().languageType;
    }

    public static T_ZM_TimeZone getCurrTimeZone() {
        // The fallback zone comes from the saved language's locale, not from the Resources locale.
        return getCurrTimeZone(getCurrentLanguageType().locale());
    }

    public static String getTimeZone() {
        // When no zone id was saved, the string form of UserConfig.TimeZoneLocal is returned.
        return AppConfigUtil.getStringConfig("time_zone", UserConfig.TimeZoneLocal.toString());
    }

    public static T_ZM_TimeZone getCurrTimeZone(Locale locale) {

        // The saved zone id and ConfigList's UTC code pick the zone, and ifNullReturnLocal(locale)
        // asks for a zone based on the locale when they match nothing.
        T_ZM_TimeZone setting = new TimeZoneDataLogic().tzId(ZMAppConfigUtil.getTimeZone()).tzCode(ConfigList.getTimeZoneUTC()).ifNullReturnLocal(locale).timeZone();
        return setting == null ? new T_ZM_TimeZone() : setting;
    }

    public static void setTimeZoneUTC(String timeZoneUTC) {
        // Saved first; the zone actually applied is whatever getCurrTimeZone resolves, which may
        // differ from timeZoneUTC, as the log line records.
        AppConfigUtil.setStringConfig("time_zone_utc", timeZoneUTC);

        T_ZM_TimeZone setting = getCurrTimeZone();
        // getCurrTimeZone never returns null here, so both targets below are always updated.
        if (null != setting) {
            String timeZone = setting.getCode();

            LogTools.i("TimeZone", "初始化时区码 " + getTimeZone() + " , 用户配置时区码 setTimeZoneUTC: "+timeZoneUTC+" " +
                                   ",实际使用="+timeZone);

            // ConfigList and AppDataConfiguration hold the same code and must be kept in step.
            ConfigList.getInstance().localTimeZoneID = timeZone;
            AppDataConfiguration.getInstance().setAppTimeZoneId(timeZone);
        }
    }

    public static void setTimeZone(String timeZone) {
        // Only saves the id; setTimeZoneUTC or initTimeZoneChange must run afterwards for the
        // change to reach ConfigList and AppDataConfiguration.
        AppConfigUtil.setStringConfig("time_zone", timeZone);
    }

    public static void initTimeZoneChange() {
        // Does the same as setTimeZoneUTC but does not store a new UTC code.
        T_ZM_TimeZone setting = getCurrTimeZone();
        if (setting != null) {
            ConfigList.getInstance().localTimeZoneID = setting.getCode();
            AppDataConfiguration.getInstance().setAppTimeZoneId(setting.getCode());
        }
    }

}
