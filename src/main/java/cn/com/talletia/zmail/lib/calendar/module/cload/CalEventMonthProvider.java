/*
 * Keeps one CalEventMonthCache per account key in a static map and passes each cache operation on
 * to the cache for the given account, creating that cache on first use. Account objects are turned
 * into keys with CalUtils.getAccountKey, so both overloads of a method reach the same cache. An
 * empty key falls back to one shared "NoneAcc" cache. Releasing one account also releases
 * CalDataLoader's data for it, while cleanAllEventCache releases every cache and empties the map.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALRemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.Execute;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.HashMap;
import java.util.List;

public class CalEventMonthProvider {
    final static String TAG = "MonthSync";
    /**
     * Maps account key to its cache. Entries are added lazily by getEventCache, and within this
     * class they are removed only by cleanAllEventCache.
     */
    static HashMap<String, CalEventMonthCache> eventsCacheByAccount = new HashMap<>();


    static CalEventMonthCache getEventCache(CalendarAccount calendarAccount) {
        return getEventCache(CalUtils.getAccountKey(calendarAccount));
    }

    /**
     * Looks up the cache and creates it if absent, so it never returns null. A null or empty key
     * (TextUtils.isEmpty is true for both) is replaced by "NoneAcc" with a warning, so every
     * keyless call shares that single cache.
     */
    public static CalEventMonthCache getEventCache(String accountKey) {
        if (TextUtils.isEmpty(accountKey)) {
            accountKey = "NoneAcc";
            Log.w(TAG, "getEventCache：" + " " + accountKey);
        }
        CalEventMonthCache eventCache = eventsCacheByAccount.get(accountKey);
        if (eventCache == null) {
            eventCache = new CalEventMonthCache(accountKey);
            eventsCacheByAccount.put(accountKey, eventCache);
        }
        return eventCache;
    }

    // <editor-fold defaultstate="collapsed" desc="DbWithCache">
    //<editor-fold desc="缓存更新">

    public static <T extends IEvent> void cachePut(String accountKey, T eventInfo) {
        getEventCache(accountKey).cachePut(eventInfo);
    }

    public static <T extends IEvent> void cachePut(CalendarAccount account, T eventInfo) {
        getEventCache(account).cachePut(eventInfo);
    }


    public static <T extends IEvent> void cachePut(CalendarAccount account, List<T> eventInfos) {
        LogTools.w(TAG, "cachePut(%s): %d", account.getName(), eventInfos.size());
        getEventCache(account).cachePut(eventInfos);
    }

    public static <T extends IEvent> void cachePut(String accountKey, List<T> eventInfos) {
        LogTools.i(TAG, "cachePutInLine(%s): %d", accountKey, eventInfos.size());
        getEventCache(accountKey).cachePut(eventInfos);
    }

    /**
     * Unlike cachePut, this calls the cache's cachePutInLine for the list.
     */
    public static <T extends IEvent> void cachePutInLine(String accountKey, List<T> eventInfos) {
        LogTools.i(TAG, "cachePutInLine(%s): %d", accountKey, eventInfos.size());
        getEventCache(accountKey).cachePutInLine(eventInfos);
    }

    public static int cacheEventRemoveByEventId(String accountKey, List<String> eventIds) {
        return getEventCache(accountKey).cacheEventRemoveByEventId(eventIds);
    }

    public static void setReadCacheByEventId(String accountKey, String eventId, String key, String value) {
        getEventCache(accountKey).setStateInCacheByEventId(eventId, key, value);
    }
    //</editor-fold>


    public static void cleanAllEventCache() {
        // Each cache is released before the map is cleared, so caches that callers still hold are
        // emptied rather than just dropped.
        for (CalEventMonthCache calEventsCache : eventsCacheByAccount.values()) {
            calEventsCache.cacheRelease();
        }
        eventsCacheByAccount.clear();
    }

    public static void cacheRelease(CalendarAccount account) {
        // getEventCache creates an empty cache if the account had none, and the entry stays in the
        // map after release. The CalDataLoader data for the same account is released next.
        getEventCache(account).cacheRelease();
        CalDataLoader.cacheRelease(account);
    }

    public static void cacheRelease(String accountKey) {
        getEventCache(accountKey).cacheRelease();
        CalDataLoader.cacheRelease(accountKey);
    }

    public static boolean isCacheInitalDataFirst(CalendarAccount account) {
        return getEventCache(account).isCacheInitalDataFirst();
    }

    public static void setLeatestEventDate(CalendarAccount account, String cycleLeatest) {

    }

    public static SimpleEventInfo getReadOnlyCacheByEventId(CalendarAccount account, String eventId) {
        return getReadOnlyCacheByEventId(CalUtils.getAccountKey(account), eventId);
    }

    /**
     * The cache may hold any IEvent, but only a SimpleEventInfo is returned. Any other type, or no
     * match, gives null.
     */
    public static SimpleEventInfo getReadOnlyCacheByEventId(String accountKey, String eventId) {
        IEvent cacheEvent = getEventCache(accountKey).getReadOnlyCacheByEventId(eventId);
        if (cacheEvent != null && cacheEvent instanceof SimpleEventInfo) {
            return (SimpleEventInfo) cacheEvent;
        }
        return null;
    }


    //</editor-fold>

    public static void cacheRemindUpdate(CalendarAccount account, List<CALRemindInfo> remindInfos) {
        getEventCache(account).cacheRemindUpdate(remindInfos);
    }

    public static void cacheRemindUpdate(String accountNo, List<CALRemindInfo> remindInfos) {
        getEventCache(accountNo).cacheRemindUpdate(remindInfos);
    }

    public static void executeCache(String accountKey, Execute.ExecuteByFind<IEvent> execute) {
        getEventCache(accountKey).executeCache(execute);
    }

    public static void removeCacheWithTimeArea(String accountKey, String startDateStr, String endDateStr) {
        getEventCache(accountKey).removeCacheWithTimeArea(startDateStr, endDateStr);
    }

    /**
     * cacheData is a raw List and reaches the cache unchecked.
     */
    public static void replaceCacheWithTimeArea(String accountKey, String startDateTime, String endDateTime, List cacheData) {
        getEventCache(accountKey).replaceCacheWithTimeArea(startDateTime, endDateTime, cacheData);
    }
}
