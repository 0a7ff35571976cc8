/*
 * Builds the main list of today's calendar entries as LiveData tied to one user's month event
 * cache. On first access the object reads the current user number, fetches that user's cache and
 * switch-maps the cache's read-only LiveData. On each emission it queries today's events again,
 * converts them to CalendarBean, sorts them and publishes them. initData and
 * reloadMainCalendarList query today's events and write them into the cache.
 */
package cn.com.talletia.zmail.lib.calendar

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.common.util.JsonUtil
import cn.com.talletia.app.base.commonutils.TimeZoneUtil
import cn.com.talletia.app.base.track.AppTracker
import cn.com.talletia.app.base.track.CustomTrackEventInfo
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.lib.zm.CalLogger
import cn.com.talletia.lib.zm.base.module.server.ModuleServer
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager
import cn.com.talletia.lib.zm.module.calendar.enums.EventType
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthCache
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv

import java.util.Collections

object CalendarServiceCore {
    /**
     * Set once in init, because a Kotlin object initialises once per process. It stays bound to
     * the user number read at first access.
     */
    val mainCalendarList : LiveData<List<CalendarBean>>

    init {
        // If no current user exists at first access, !! throws and the object's initialisation
        // fails.
        val currUserNo = AccountApiUtils.getCurrUserNo()!!
        val eventCache: CalEventMonthCache =
            CalEventMonthProvider.getEventCache(currUserNo)//获取日历缓存

        //readOnlyCacheLiveData变化初始化自己，在监听
        mainCalendarList  = Transformations.switchMap(eventCache.getReadOnlyCacheLiveData(),
            Function<List<IEvent>, LiveData<List<CalendarBean>>> { eventList ->
                CalLogger.w("CalendarServiceCore", "readOnlyCacheLiveData: "+eventList.size)
                // Without an account the list stays empty and an empty list is still emitted.
                val mainList = mutableListOf<CalendarBean>()
                if(ZMailCurAccountManager.getIns().account!=null){
                    // The list is rebuilt from a fresh query, not from eventList. The emitted
                    // cache contents are used only for the log line above.
                    val todayEvents =ModuleServer.get(ZMailCurAccountManager.getIns().getAccount(),
                        ICalendarSrv::class.java).queryTodayEvents()
                    CalLogger.w("CalendarServiceCore", "readOnlyCacheLiveData queryTodayEvents: "+todayEvents.size)
                    todayEvents.forEach {
                        mainList.add(eventBean2CalendarBean(it))
                    }
                    // Sorts in place before wrapping, so observers only ever see the ordered list.
                    Collections.sort(mainList, CalendarServiceImpl.CalendarComparator())
                }
                // switchMap moves to this new LiveData each time. It already holds mainList, so it
                // delivers it at once.
                MutableLiveData<List<CalendarBean>>(mainList)
            })
    }

    /**
     * 手动强制刷新
     */
    public fun reloadMainCalendarList(){
        CalLogger.w("CalendarServiceCore", "reloadMainCalendarList() "+TraceUtil.of(6))
        initData()
    }

    /**
     * 查询今日日程并写入缓存
     */
    fun initData(){
        // Requires a current account. It stores under the account's userNO, while mainCalendarList
        // watches the cache fetched with AccountApiUtils.getCurrUserNo().
        val todayEvents =ModuleServer.get(ZMailCurAccountManager.getIns().getAccount(),
            ICalendarSrv::class.java).queryTodayEvents()
        CalEventMonthProvider.cachePut(ZMailCurAccountManager.getIns().account.userInfo.userNO,todayEvents)
        CalLogger.w("CalendarServiceCore", "xxxxxxxxxxxxxxxxxxxxxxxxxxxlreloadMainCalendarList initData: "+todayEvents.size)
    }
    /**
     * Inside each is-check, the smart cast makes Kotlin pick the more specific overload below, so
     * there is no recursion. Any other IEvent type is reported as a
     * "calEventBean2CalendarBeanError" track event with its JSON.
     */
    private fun eventBean2CalendarBean(eventBean: IEvent): CalendarBean {
        if(eventBean is SimpleEventInfo){
            return eventBean2CalendarBean(eventBean)
        }
        if(eventBean is T_CAL_Takeup){
            return eventBean2CalendarBean(eventBean)
        }
        //上报无法转换的事件
        val map = mapOf("event" to JsonUtil.toJson(eventBean))
        AppTracker.getInstance().tracker.track(
            CustomTrackEventInfo.Builder("calEventBean2CalendarBeanError").customJsonData(
                JsonUtil.toJson(map)
            ).build()
        )

        // The blank bean is still added and sorted with the real entries.
        return CalendarBean()
    }

    private fun eventBean2CalendarBean(eventBean: SimpleEventInfo): CalendarBean {
        val calendarBean = CalendarBean()
        calendarBean.title = eventBean.title
        // All three dates are converted from server time to app time by TimeZoneUtil.
        calendarBean.createDate = TimeZoneUtil.getServer2AppTime(eventBean.date)
        calendarBean.eventStartDate = TimeZoneUtil.getServer2AppTime(eventBean.getSD())
        calendarBean.eventEndtDate = TimeZoneUtil.getServer2AppTime(eventBean.getED())
        // Each flag is true only when getT() equals that EventType constant's string. If no
        // constant matches, all three stay false.
        calendarBean.isDistrub = EventType.TAKEUP.toString().equals(eventBean.getT())
        calendarBean.isMeeting = EventType.MEETING.toString().equals(eventBean.getT())
        calendarBean.isSchedule = EventType.REMINED.toString().equals(eventBean.getT())
        return calendarBean
    }
    private fun eventBean2CalendarBean(eventBean: T_CAL_Takeup): CalendarBean {
        val calendarBean = CalendarBean()
        calendarBean.title = eventBean.title
        calendarBean.createDate = TimeZoneUtil.getServer2AppTime(eventBean.getEDate())
        calendarBean.eventStartDate = TimeZoneUtil.getServer2AppTime(eventBean.getESDate())
        calendarBean.eventEndtDate = TimeZoneUtil.getServer2AppTime(eventBean.getEEDate())
        // Takeup entries are always marked isDistrub. isMeeting and isSchedule keep CalendarBean's
        // defaults.
        calendarBean.isDistrub = true
        return calendarBean
    }
}
