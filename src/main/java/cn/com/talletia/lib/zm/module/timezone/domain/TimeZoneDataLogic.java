/*
 * Resolves a time-zone record from TimeZoneDBDao through a chain of lookups, and falls back to a
 * record built from the device's default zone. Callers chain tzId, tzCode, utcTime or utcNum, and
 * optionally an ifNullReturnLocal variant, then call timeZone(), which tries the ID, then the
 * code, then the UTC offset string, in that order. The static builders share timeZoneCodeLocal,
 * which looks up a Java zone by its code and stamps the result as the local zone with id 0. The
 * UTC path then sets id -1, and the Beijing builder uses id 1. timeZone() keeps no result, so each
 * call queries the DAO again.
 */
package cn.com.talletia.lib.zm.module.timezone.domain;

import android.content.Context;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.commonutils.enums.UserConfig;
import cn.com.talletia.lib.zm.module.account.dao.shared.TimeZoneDBDao;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;

import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 *     TimeZone构建器
 *     可从 id，Code，utc 中获取TimeZoneDB中最匹配的时区数据
 *     如果都匹配不到，可选择默认返回本地时区
 *     默认返回时区的本地化参数locale在未设置情况下取当前语言配置
 * </p>
 *
 */
public class TimeZoneDataLogic {
    private String tzId;
    private String tzCode;
    private String utcTime;

    /**
     * Null means createDefault uses the app language locale current at resolution time;
     * ifNullReturnLocal() instead captures the locale when that call is made.
     */
    private Locale locale;

    /**
     * When set, this fallback takes precedence over defaultLocal, and the zone is labelled with
     * the time_zone_local string resource rather than a display name.
     */
    private boolean defaultLocalForUserSetting;
    private boolean defaultLocal;

    public TimeZoneDataLogic tzId(String tzId) {
        this.tzId = tzId;
        return this;
    }

    public TimeZoneDataLogic tzCode(String tzCode) {
        this.tzCode = tzCode;
        return this;
    }

    public TimeZoneDataLogic utcTime(String utcTime) {
        this.utcTime = utcTime;
        return this;
    }

    /**
     * @param utcNum 偏移表达式 将变成 UTC+08:00 这种格式;
     */
    public TimeZoneDataLogic utcNum(String utcNum) {
        return utcTime(TimeZoneUtil.getCustomUTCTimeZoneStr(utcNum));
    }

    /**
     * 如果找不到，默认返回 本地（用户设置）
     */
    public TimeZoneDataLogic ifNullReturnLocalForUserSetting() {
        this.defaultLocalForUserSetting = true;
        return this;
    }

    /**
     * 如果找不到，默认返回 本地
     */
    public TimeZoneDataLogic ifNullReturnLocal() {
        this.defaultLocal = true;
        // The locale is captured now, so a later language change does not affect this builder's
        // fallback label.
        locale = ConfigList.getLanguageType().locale();
        return this;
    }

    public TimeZoneDataLogic ifNullReturnLocal(Locale locale) {
        this.defaultLocal = true;
        this.locale = locale;
        return this;
    }

    /**
     * Consulted only when every lookup in timeZone() found nothing; the missing-DAO and
     * local-marker paths build the default without checking it.
     */
    boolean defaultReturnIfNull() {
        return defaultLocal || defaultLocalForUserSetting;
    }

    @Override
    public String toString() {
        return "TimeZoneDataLogic{" +
                "tzId='" + tzId + '\'' +
                ", tzCode='" + tzCode + '\'' +
                ", utcTime='" + utcTime + '\'' +
                '}';
    }

    boolean isLocalTimeZone() {
        // A null tzId yields false, because equals is called on the marker string.
        return UserConfig.TimeZoneLocal.toString().equals(tzId);
    }

    public T_ZM_TimeZone timeZone() {
        TimeZoneDBDao dao = TimeZoneDBDao.getInstance();
        T_ZM_TimeZone timeZone = null;
        if (dao != null) {
            LogTools.d("TimeZone", "getTimeZone  isLocalTimeZone:" + isLocalTimeZone());
            // The local marker skips all DB lookups and always builds from the device default
            // zone.
            if (isLocalTimeZone()) {
                timeZone = createDefault();
            } else {
                if (tzId != null) timeZone = dao.selectByTZId(tzId);
                if (tzCode != null && timeZone == null) timeZone = dao.selectByTZCode(tzCode);
                // This branch always yields a record, so the null fallback below is reached only
                // when utcTime is unset. Because it goes through timeZoneCodeLocal, the record
                // carries the local tzId marker, and id -1 is what tells it apart from the real
                // local zone (id 0).
                if (utcTime != null && timeZone == null) {
                    TimeZone timeZoneByUtc = TimeZoneUtil.getValidTimeZone(utcTime);
                    timeZone = createByTimeZone(ConfigList.getLanguageType().locale(), timeZoneByUtc);
                    timeZone.setId(-1);
                }
                if (timeZone == null) {
                    if (defaultReturnIfNull()) {
                        timeZone = createDefault();
                    }
                    // The failure is reported even when a default was substituted, and null is
                    // returned when no fallback was requested.
                    TimeZoneUtil.catError("时区获取失败! ", this.toString());
                }
            }
        } else {
            TimeZoneUtil.catError("时区获取失败! Dao为空", this.toString());
            timeZone = createDefault();
        }
        LogTools.d("TimeZone", "getTimeZone: "+this.toString()+" => "+timeZone);
        return timeZone;
    }

    /**
     * The user-setting fallback wins over the locale one; with no stored locale, the app language
     * locale is read at this moment.
     */
    private T_ZM_TimeZone createDefault() {
        if (defaultLocalForUserSetting) {
            return createLocalForUserSetting(ContextProviderKt.context());
        }
        if (locale == null) {
            return createLocal(ConfigList.getLanguageType().locale());
        } else {
            return createLocal(locale);
        }
    }

    public static T_ZM_TimeZone createBeijingForUserSetting(Context context) {
        String label = context.getString(R.string.time_zone_beijing);
        T_ZM_TimeZone timeZone = new T_ZM_TimeZone();
        timeZone.setId(1);
        timeZone.setTzId(UserConfig.TimeZoneBJ.toString());
        timeZone.setCode("Asia/Shanghai");
        timeZone.setUtcTime("UTC+08:00");
        timeZone.setCnValue(label);
        timeZone.setEnValue(label);
        return timeZone;
    }

    public static T_ZM_TimeZone createLocalForUserSetting(Context context) {
        T_ZM_TimeZone zone = timeZoneCodeLocal(TimeZone.getDefault());
        String label = context.getString(R.string.time_zone_local);
        zone.setCnValue(label);
        zone.setEnValue(label);
        return zone;
    }

    public static T_ZM_TimeZone createLocal(Locale locale) {
        return createByTimeZone(locale, TimeZone.getDefault());
    }

    public static T_ZM_TimeZone createByTimeZone(Locale locale, TimeZone defaultTz) {
        T_ZM_TimeZone timeZone = timeZoneCodeLocal(defaultTz);
        // Labels are filled only when the record lacks one, so a DB hit keeps its stored names; a
        // null locale leaves the label empty.
        if (timeZone.getCnValue() == null  || timeZone.getEnValue() == null){
            String label = "";
            if (locale != null) {
                label = defaultTz.getDisplayName(locale);
                label = label == null ? "" : label;
            }
            // A display name such as GMT+08:00 becomes UTC+08:00, the form used elsewhere in this
            // class; replace rewrites every occurrence.
            if (label.startsWith("GMT")){
                label = label.replace("GMT", "UTC");
            }
            timeZone.setCnValue(label);
            timeZone.setEnValue(label);
        }
        return timeZone;
    }

    private static T_ZM_TimeZone timeZoneCodeLocal(TimeZone tz) {
        T_ZM_TimeZone defaultTimeZone = null;
        String id = tz.getID();
        if (id != null) {
            // A custom offset ID like GMT+08:00 becomes UTC+08:00 before the code lookup, the same
            // rewrite used for labels.
            if (id.startsWith("GMT")) {
                id = id.replace("GMT", "UTC");
            }
            TimeZoneDBDao dao = TimeZoneDBDao.getInstance();
            if (dao != null) {
                defaultTimeZone = dao.selectByTZCode(id);
            }
        }
        // With no DB match or no DAO, a bare record is built holding only the offset string and
        // the raw ID as code. Both labels stay null, so createByTimeZone fills them.
        if (defaultTimeZone == null) {
            defaultTimeZone = new T_ZM_TimeZone();
            defaultTimeZone.setUtcTime(TimeZoneUtil.getCustomUTCTimeZoneStr(tz));
            defaultTimeZone.setCode(id);
            LogTools.w("TimeZone", "没有找到时区数据Code一致的: " + id);
        }
        // Every record returned from here, DB-backed or built, is marked as the local zone with id
        // 0; callers overwrite id where they need another value.
        defaultTimeZone.setTzId(UserConfig.TimeZoneLocal.toString());
        defaultTimeZone.setId(0);
        return defaultTimeZone;
    }
}
