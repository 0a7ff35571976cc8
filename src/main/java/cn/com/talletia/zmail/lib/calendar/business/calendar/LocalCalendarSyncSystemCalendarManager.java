/*
 * Mirrors the app's calendar events and their reminders into the Android system calendar through
 * the system DAOs, under one system calendar per main e-mail account. Static entry points first
 * check the sync setting and calendar permission, then pass the work to
 * ThreadUtil.executeRunnable. There the event and its remind record are looked up through the
 * account's ICalendarManager and written via the shared singleton. The singleton holds the current
 * account address and its system calendar id. getCalendarId re-reads the account and finds or
 * creates the calendar before each insert, so rows go under whichever main account is current.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar;

import android.content.Context;
import android.database.Cursor;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppManager;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarAppConfigUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarPermissionUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.data.dao.system.SystemCalendarInfoDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.system.SystemEventInfoDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.system.SystemRemindInfoDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.ui.CalendarApp;

import java.util.Collection;
import java.util.List;

public class LocalCalendarSyncSystemCalendarManager extends AppManager {

    /**
     * 同步系统日历
     */

    private String mCalendarId;
    /**
     * E-mail address of the current main account, overwritten by each getCalendarId call and used
     * by getZMailSysytemAccount as the query key.
     */
    private String account;

    static final String TAG = "LocalCalendarSyncSystem";
    static final String FORMAT_INSERT_BID = "插入或更新的事件BID：%s, %s";
    /**
     * Volatile so the double-checked lock in getIns publishes a fully built instance; the
     * constructor queries or inserts a system calendar, so the first getIns call does that work.
     */
    private static volatile LocalCalendarSyncSystemCalendarManager ins;

    public static LocalCalendarSyncSystemCalendarManager getIns(){
        if (ins == null){
            synchronized (LocalCalendarSyncSystemCalendarManager.class){
                if (ins == null){
                    ins =  new LocalCalendarSyncSystemCalendarManager();
                }
            }

        }
        return ins;
    }

    /**
     * The account is read here and again in getCalendarId, so the singleton follows the current main
     * account; initAccount then finds or creates its system calendar.
     */
    LocalCalendarSyncSystemCalendarManager(){
        account = CalendarApp.getCurrUserManager().getCurrMainEMailAccountInfo().getEMail();
        LogTools.d(TAG, "account=l=" + account);
        initAccount();
    }

    public static void checkSyncToSystemCalendar(EMailAccountInfo account, Collection<String> eids){
        Context context = ContextProviderKt.context();
        // Returns quietly when sync is off, permission is missing, or there is nothing to sync, so
        // no task is queued.
        if(!CalendarAppConfigUtil.isSyncSystemCalendar(context) ||
                !CalendarPermissionUtil.hasCalendarPermission(context)
                || eids == null || eids.isEmpty() ){
            return;
        }
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Each id is handled on its own; an id with no event, no sync need or no enabled
                // reminder is skipped without stopping the rest.
                for (String eid: eids) {
                    checkSyncTo(account, eid);
                }
            }
        });
    }

    public static void checkSyncToSystemCalendar(EMailAccountInfo account, String eid){
        Context context = ContextProviderKt.context();
        if(!CalendarAppConfigUtil.isSyncSystemCalendar(context) ||
                !CalendarPermissionUtil.hasCalendarPermission(context) ){
            return;
        }
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                checkSyncTo(account, eid);
            }
        });
    }

    /**
     * Accepts either an event ID or a BID: the event lookup tries the ID first and falls back to
     * the BID. The reminder lookup likewise tries the found event's ID and then the raw value
     * passed in. Only an event that passes isNeedSyncToSystem and has an enabled remind record is
     * written.
     */
    static void checkSyncTo(EMailAccountInfo account,String eid){
        ICalendarManager iCalendarManager = ModuleManager.get(account, ICalendarManager.class);
        T_CAL_EventInfo eventInfo = iCalendarManager.selectEventInfoForID(eid);
        if(eventInfo == null){
            eventInfo = iCalendarManager.selectEventInfoForBID(eid);
        }
        if(!CalendarUtil.isNeedSyncToSystem(eventInfo)){
            return;
        }
        T_CAL_RemindInfo remindInfo = iCalendarManager.selectRemindInfoForEID(eventInfo.getID());
        if(remindInfo == null){
            remindInfo = iCalendarManager.selectRemindInfoForEID(eid);
        }
        // A missing or disabled reminder means nothing is written, not even the event.
        if(remindInfo == null || remindInfo.isNotEnable()){
            return;
        }

        getIns().insertOrUpdateCalendar(eventInfo,remindInfo);
    }

    /**
     * 当前是否需要同步至系统日历
     * 用户设置开启自动同步，且允许获取日历权限
     */
    public static boolean isNeedCheckSyncToSystemCalendar(){
        Context context = ContextProviderKt.context();
        return CalendarAppConfigUtil.isSyncSystemCalendar(context) &&
                CalendarPermissionUtil.hasCalendarPermission(context);
    }

    /**
     * Same guard as the sync entry points; the bid is the key for both the event and the reminder
     * rows.
     */
    public static void deleteSystemCalendar(String bid){
        if(!isNeedCheckSyncToSystemCalendar()){
            return;
        }
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                getIns().deleteSystemCalendarByEventId(bid);
            }
        });
    }

    public static void deleteSystemCalendar(List<String> bids){
        if(!isNeedCheckSyncToSystemCalendar()){
            return;
        }
        if(bids == null || bids.isEmpty()){
            return;
        }
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                getIns().deleteSystemCalendarByEventIds(bids);
            }
        });
    }

    /**
     * Unlike the other entry points, this overload checks neither the setting nor the permission
     * and runs on the caller's thread; syncEventsToSystem does that check before calling it.
     * Events are filtered by the configured sync start time, which is read once before the loop.
     */
    public static void checkSyncToSystemCalendar(EMailAccountInfo account, List<T_CAL_EventInfo> eventInfoList) {
        LogTools.d(TAG, "checkSyncToSystemCalendar:");
        if (eventInfoList == null || eventInfoList.isEmpty()){
            return;
        }
        ICalendarManager iCalendarManager = ModuleManager.get(account, ICalendarManager.class);
        LocalCalendarSyncSystemCalendarManager calendarSystem = LocalCalendarSyncSystemCalendarManager.getIns();
        String calendarSyncSystemStartTime = CalendarAppConfigUtil.getCalendarSyncSystemStartTime();
        for (T_CAL_EventInfo eventInfo : eventInfoList) {
            if(!CalendarUtil.isNeedSyncToSystem(calendarSyncSystemStartTime, eventInfo)){
                continue;
            }
            LogTools.d(TAG,"插入或更新的事件BID：%s, %s",eventInfo.getBID(), eventInfo.getTitle());
            T_CAL_RemindInfo remindInfo = iCalendarManager.selectRemindInfoForEID(
                    eventInfo.getID());
            if(remindInfo == null){
                remindInfo = iCalendarManager.selectRemindInfoForEID(eventInfo.getBID());
            }
            if(remindInfo == null){
                // The event is logged as JSON with a warning and skipped; an event whose reminder
                // is disabled is skipped without a log.
                LogTools.jsonW(TAG,"插入或更新的提醒BID 失败, 无提醒记录:",eventInfo);
                continue;
            }
            if(remindInfo.isEnable()) {
                calendarSystem.insertOrUpdateCalendar(eventInfo, remindInfo);
            }
        }
    }


    /**
     * 初始化账号信息
     */
    public void initAccount() {
        // A calendar is created only when the query finds none for the account, so repeated calls
        // do not add duplicates.
        int count = getZMailSysytemAccount();
        if (count == 0) {
            LogTools.d(TAG, "count==%d , getCalendarId==%s", count, mCalendarId);
            initSystemCalendarAccount(account);
        }
    }

    /**
     * 创建账户
     *
     */
    private void initSystemCalendarAccount(String account) {
        LogTools.d(TAG, "创建新账号");
        // The returned id becomes mCalendarId, so later inserts use the new calendar without
        // another query.
        mCalendarId = SystemCalendarInfoDao.getIns().insert(ContextProviderKt.context(), account);
    }

    /**
     * 返回查询到系统账号数量
     *
     */
    public int getZMailSysytemAccount() {
        // Result rows for the current account; the first column of each row is read as the
        // calendar id.
        Cursor query = SystemCalendarInfoDao.getIns().query(ContextProviderKt.context(), account);

        // A null cursor counts as zero calendars, which makes initAccount create one.
        if (query == null) {
            return 0;
        }
        while (query.moveToNext()) {
            // Every row overwrites mCalendarId, so the last row wins: rows with ids 5 then 9 leave
            // "9" and a count of 2.
            mCalendarId = query.getLong(0) + "";
        }
        int count = query.getCount();
        query.close();
        return count;
    }


    /**
     * 获取系统日历id值，假如有数据就显示，没有就初始化
     *
     */
    public String getCalendarId() {
        // Re-read on every call so an account switch is picked up; each call therefore also runs
        // the calendar query again.
        account = CalendarApp.getCurrUserManager().getCurrMainEMailAccountInfo().getEMail();
        initAccount();
        return mCalendarId;
    }

    /**
     * 传入eventId批量删除数据
     */
    public void deleteSystemCalendarByEventIds(List<String> eventIds) {
        if (eventIds != null && !eventIds.isEmpty()) {
            // The same id array drives both deletes, since insertOrUpdateCalendar writes the
            // remind row against the event's BID.
            String[] deleteEventsArray = eventIds.toArray(new String[eventIds.size()]);
            SystemEventInfoDao.getIns().delete(ContextProviderKt.context(),deleteEventsArray);
            SystemRemindInfoDao.getIns().delete(ContextProviderKt.context(),deleteEventsArray);
        }
    }

    /**
     * 删除系统日历事件
     */
    public void deleteSystemCalendarByEventId(String eventId) {
        SystemEventInfoDao.getIns().delete(ContextProviderKt.context(),eventId);
        SystemRemindInfoDao.getIns().delete(ContextProviderKt.context(),eventId);
    }

    /**
     * 删除事件 方式1
     */
    public void deleteEventInfo(Collection<String> eventIds) {
        if (eventIds.isEmpty()) {
            return;
        }
        // Only the event DAO is called here; reminder rows are removed separately through
        // deleteRemindInfo by remind id.
        String[] deleteEventsArray = eventIds.toArray(new String[eventIds.size()]);
        SystemEventInfoDao.getIns().delete(ContextProviderKt.context(),deleteEventsArray);
    }

    /**
     * 删除提醒 方式1
     */
    public void deleteRemindInfo(Collection<String> remindIds) {
        if (remindIds == null || remindIds.isEmpty()) {
            return;
        }
        String[] deleteRemindsArray = remindIds.toArray(new String[remindIds.size()]);
        // Keyed by remind id rather than event id, unlike the deletes above.
        SystemRemindInfoDao.getIns().deleteForRemindId(ContextProviderKt.context(),deleteRemindsArray);
    }

    /**
     *插入事件
     *
     */
    public void insertOrUpdateCalendar(T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo) {
        // getCalendarId runs first, so the event goes under the current account's calendar,
        // created on demand; the reminder is then written against the event's BID.
        SystemEventInfoDao.getIns().insertOrUpdate(ContextProviderKt.context(),getCalendarId(),eventInfo);
        SystemRemindInfoDao.getIns().insertOrUpdate(ContextProviderKt.context(),eventInfo.getBID(),remindInfo);
    }

    /**
     * 同步已存在的事件至系统
     * @param account 账号信息
     */
    public void syncEventsToSystem(EMailAccountInfo account){
        if(account == null){
            return;
        }
        if(!isNeedCheckSyncToSystemCalendar()){
            return;
        }
        String calendarSyncSystemStartTime = CalendarAppConfigUtil.getCalendarSyncSystemStartTime();
        // 查出日历同步开始时间之后的事件
        List<T_CAL_EventInfo> data = EventInfoDBDao.getInstance().selectDataFromTimeStartOrUpdate(calendarSyncSystemStartTime);
        checkSyncToSystemCalendar(account,data);
    }
}
