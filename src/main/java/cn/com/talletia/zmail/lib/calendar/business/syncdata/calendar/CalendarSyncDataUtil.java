/*
 * Keeps three calendar-cache time markers (cached start, cached end and last update) as rows in
 * the last-update-time table, each under a fixed key, and computes the date window the cache
 * should cover. The window's start comes from the account's calendar service, and its end is the
 * current server time moved forward by a fixed period. cacheRelease writes null under all three
 * keys, so the next sync finds them empty and rebuilds them from the wanted window.
 */
package cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.commonutils.DataConst;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.logger.LogInfo;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.LastUpdateTimeDBDao;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_LastUpdateTime;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;

import java.util.Calendar;

/**
 * 类描述：执行时间范围校验相应的对象方法
 * 1，校验缓存时间范围，即校验可见性时间范围
 * 2，校验缓存数据过期时间
 */

public class CalendarSyncDataUtil {
    static final String TAG = CalendarSyncDataUtil.class.getSimpleName();

    /**
    * @notes 缓存起止时间
    **/
    static final String KEY_LOCAL_DATA_START_TIME = "local_start_time";
    static final String KEY_LOCAL_DATA_END_TIME = "local_end_time";
    static final String KEY_LOCAL_DATA_LUD_TIME= "local_lud_time";

    public static final int AUTO_DEL_CALENDAR_DATA_DEFALT = 30;//删除日历事件30天的本地缓存数据
    /**
     * Passed as the period to getCalendarValidDateTime to set the end of the wanted window.
     */
    public static final int AUTO_DEL_CALENDAR_DATA_NEW_DEFALT = 60;//删除日历事件60天的本地缓存数据

    /**
     * Writes null values through the same upsert rather than deleting the rows.
     */
    public static void cacheRelease(){
        setLocalDataStartTime(null);
        setLocalDataEndTime(null);
        setLocalDataLastUpdateTime(null);
    }

    /*----------提供日历事件数据缓存的手机本地数据的起止时间和最新更新时间----------*/
    /**
     *<p>日历事件本地缓存最早的数据</p>
     */
    public static String getLocalDataStartTime() {
        return LastUpdateTimeDBDao.getInstance().getCalendarDataLastUpdateTime(KEY_LOCAL_DATA_START_TIME);
    }
    /**
     *<p>设置日历事件本地缓存最早的数据</p>
     */
    public static void setLocalDataStartTime(String dateTime) {
        setLocalDataTime(KEY_LOCAL_DATA_START_TIME,dateTime);
    }
    /**
     *<p>日历事件本地缓存最新的数据</p>
     */
    public static String getLocalDataEndTime() {
        return LastUpdateTimeDBDao.getInstance().getCalendarDataLastUpdateTime(KEY_LOCAL_DATA_END_TIME);
    }
    /**
     *<p>设置本地缓存的最新数据</p>
     */
    public static void setLocalDataEndTime(String dateTime) {
        setLocalDataTime(KEY_LOCAL_DATA_END_TIME,dateTime);
    }
    /**
     *<p>日历事件本地缓存最新数据的时间</p>
     */
    public static String getLocalDataLastUpdateTime() {
        return LastUpdateTimeDBDao.getInstance().getCalendarDataLastUpdateTime(KEY_LOCAL_DATA_LUD_TIME);
    }
    /**
     *<p>设置本地缓存的最新数据的时间</p>
     */
    public static void setLocalDataLastUpdateTime(String datetime) {
        setLocalDataTime(KEY_LOCAL_DATA_LUD_TIME,datetime);
    }
    /**
     *<p>设置日历缓存本地数据的时间元数据</p> 缓存的本地数据
     */
    public static void setLocalDataTime(String key, String dateTime) {
        // The key is used as both ID and type, so each key keeps a single row and a later write
        // replaces the earlier value.
        LastUpdateTimeDBDao lastUpdateTimeDBDao = LastUpdateTimeDBDao.getInstance();
        T_CAL_LastUpdateTime tCalLastUpdateTime = new T_CAL_LastUpdateTime();
        tCalLastUpdateTime.setID(key);
        tCalLastUpdateTime.setDTType(key);
        tCalLastUpdateTime.setLUD(dateTime);
        lastUpdateTimeDBDao.insertOrUpdatData(tCalLastUpdateTime);
    }


    /*----------可见性时间范围数据校验----------*/
    /**
     *<p>获取日历事件缓存数据中日历事件的可见起时间</p>
     * 这个值由账户对应的日历服务提供
     */
    public static String getLocalValidEarliestDateTime(EMailAccountInfo info) {
        ICalendarSrv icalServer;
        // The service is looked up for the given account on every call, so each account can report
        // its own earliest date.
        icalServer = ModuleServer.get(info,ICalendarSrv.class);
        return icalServer.getValidCalendarCacheDateTime();
    }
    /**
     *<p>获取日历事件缓存数据中日历事件的可见截止时间</p>
     */
    public static String getLocalValidNewestDateTime() {

        // The window end is the current server time shifted by AUTO_DEL_CALENDAR_DATA_NEW_DEFALT
        // periods through DateFormatUtil.getCalendarTimeAddDate.
        return getCalendarValidDateTime(TimeZoneUtil.getCurrentServerTime(),AUTO_DEL_CALENDAR_DATA_NEW_DEFALT);
    }
    /**
     *<p>按[周期单位]扩展（以给定日期为基准）获取相应的日期</p>
     */
    static String getCalendarValidDateTime(String time,int period) {
        Calendar validDateTimeCalendar = Calendar.getInstance();
        // A period of -1 ignores the time argument and yields the fixed date
        // DataConst.START_TIME_DEFAULT.
        if(period == -1){
            validDateTimeCalendar.setTimeInMillis(DateFormatUtil.getLongTime(DataConst.START_TIME_DEFAULT));
        } else {
            validDateTimeCalendar = DateFormatUtil.getCalendarTimeAddDate(time,period);
        }
        // Only the getCalendarTimeAddDate branch can give null here; in that case a warning is
        // logged and a marker string containing the input time is returned instead of a formatted
        // date.
        if(null == validDateTimeCalendar){
            LogUtils.writeSystemLogs(enumLogLevel.WARN, new LogInfo("validDateTimeCalendar is null", "CleanInvalidCacheUtil.getValidDateTime(" + time + "))", "", "", ""));
            return "getValidDateTime(" + time + ") invalid";
        }
        // Formatting goes through DateFormatUtil.format, so the result can be compared with the
        // other stored times by DateFormatUtil.compareDate.
        return DateFormatUtil.format(validDateTimeCalendar.getTime());
    }
}
