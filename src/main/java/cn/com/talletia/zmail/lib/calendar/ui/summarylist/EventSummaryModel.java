/*
 * Carries out the schedule-list operations for one calendar account by looking up that account's
 * managers through ModuleManager and delegating to them. Cache reads are returned directly.
 * getEventsByFetchObj results are not returned but posted as a CalendarSelectDateChange through
 * postEvent. Deletions, sync commits and device-calendar sync are forwarded with the caller's
 * callbacks. releaseAccountCache drops the account's data in CalEventMonthProvider.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.business.calendar.LocalCalendarSyncSystemCalendarManager;
import cn.com.talletia.zmail.lib.calendar.business.synccommit.ICalendarCommitManager;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IDelTakeupCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils.CalendarUtils;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSelectDateChange;

import java.util.Collections;
import java.util.List;

/**
 * 日历日程列表的逻辑实现类
 */

public class EventSummaryModel implements IEventSummaryListContract.Model {

    /**
     * Set in the constructor; every manager lookup and the account number are derived from it.
     */
    CalendarAccount mCalendarAccount;

    public EventSummaryModel(CalendarAccount calendarAccount) {
        this.mCalendarAccount = calendarAccount;
    }

    /**
     * Every list refresh from fetchViewDataWith goes through this protected method, so a subclass
     * can override how the change is delivered.
     */
    protected void postEvent(Object o) {
        EventExtKt.postEvent(o);
    }

    public CalendarAccount getCalendarAccount() {
        return mCalendarAccount;
    }

    public String getAccountNo(){
        return getCalendarAccount().getRole().getAccountNo();
    }

    public ICalendarRole getRole() {
        return getCalendarAccount().getRole();
    }

    @Override
    public void postSyncData(SyncFlag flag) {
        // Only this method checks for a missing manager; when no commit manager is registered the
        // sync request is skipped without notice.
        if ( ModuleManager.get(getCalendarAccount(), ICalendarCommitManager.class) != null) {
            ModuleManager.get(getCalendarAccount(), ICalendarCommitManager.class).commitCalendarDataToServer(flag);
        }
    }

    @Override
    public void deleteEvent(String uid, ICalendarOperateCallBack iCalendarOperateCallBack) {
        ModuleManager.get(getCalendarAccount(), ICalendarManager.class).deleteEvent(uid, iCalendarOperateCallBack);
    }

    @Override
    public void deleteEvent(T_CAL_EventInfo eventInfo, ICalendarOperateCallBack iCalendarOperateCallBack) {
        // Unlike the uid overload, this one also passes the application context from
        // ContextProviderKt to the manager.
        ModuleManager.get(getCalendarAccount(), ICalendarManager.class).deleteEvent(ContextProviderKt.context(), eventInfo, iCalendarOperateCallBack);
    }

    @Override
    public void deleteTakeup(String uid, IDelTakeupCallBack iDelTakeupCallBack) {
        ModuleManager.get(getCalendarAccount(), ICalendarManager.class).delTakeup(uid, iDelTakeupCallBack);
    }

    @Override
    public void updateSystemCalendar(String accountNo) {
        // Passes both the model's own account and the given account number to the sync check.
        LocalCalendarSyncSystemCalendarManager.checkSyncToSystemCalendar(getCalendarAccount(), accountNo);
    }

    @Override
    public void deleteSystemCalendar(String accountNo) {
        LocalCalendarSyncSystemCalendarManager.deleteSystemCalendar(accountNo);
    }

    /**
     * description: 直接从本地缓存中获取事件
     */
    @Override
    public List<IEvent> fetchViewDataFromLocalCache(EventSummaryFetchObject eventSummaryFetchObject) {
        LogTools.d("EventSummary", "MonthSync-fetchViewDataFromLocalCache start: %s", eventSummaryFetchObject);
        // Returns the manager's cached list as is and posts no event.
        return ModuleManager.get(getCalendarAccount(), ICalendarManager.class).getEventsByFilterFromCache(eventSummaryFetchObject);

    }

    /**
     * description: 获取日程列表并发送刷新事件
     */
    @Override
    public void fetchViewDataWith(EventSummaryFetchObject eventSummaryFetchObject) {
        // Raw list from the manager; its element type is not checked here.
        List events = ModuleManager.get(getCalendarAccount(), ICalendarManager.class).getEventsByFetchObj(eventSummaryFetchObject);

        // A null or empty result, or the account's first cache initialisation reported by
        // CalEventMonthProvider, makes the fetched events be discarded and an empty list be posted
        // instead.
        if (events == null || events.isEmpty() || CalEventMonthProvider.isCacheInitalDataFirst(getCalendarAccount())) {
            LogTools.i("MonthSync-TestCalendar", "获取数据为空或者第一次打开页面，则直接刷新列表");
            postEvent(new CalendarSelectDateChange(Collections.emptyList(), getAccountNo(), true));
        }else{
            LogTools.i("MonthSync-TestCalendar", "fetchViewDataWith 刷新列表" + events.size() + " == " + eventSummaryFetchObject.startDateTime + " -- " + eventSummaryFetchObject.endDateTime);
            // Otherwise the events pass through CalendarUtils.addDateEvcentsAll before posting;
            // both branches tag the change with the account number and true.
            postEvent(new CalendarSelectDateChange(CalendarUtils.addDateEvcentsAll(events), getAccountNo(), true));
        }
    }

    /**
     * description: 工作子线程中运行
     *
     * @param runnable
     */
    public void postAsync(Runnable runnable) {
        ThreadUtil.executeRunnable(runnable);
    }

    /**
     * 释放账户缓存
     */
    @Override
    public void releaseAccountCache() {
        CalEventMonthProvider.cacheRelease(getCalendarAccount());
    }

}
