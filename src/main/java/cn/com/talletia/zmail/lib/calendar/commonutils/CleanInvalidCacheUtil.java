package cn.com.talletia.zmail.lib.calendar.commonutils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.CalendarSyncDataUtil;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInfoDBDao;

/**
 * Removes the cached events that ended before the earliest time the account's calendar service
 * still lets the app keep.
 */
public class CleanInvalidCacheUtil {
    private static final String TAG = "CleanInvalidCacheUtil";

    public static void cleanCalendarCache(EMailAccountInfo accountInfo) {
        String validEarliest = CalendarSyncDataUtil.getLocalValidEarliestDateTime(accountInfo);
        int count = EventInfoDBDao.getInstance().clearCacheByInvalidTime(validEarliest);
        LogTools.d(TAG, "cleanCalendarCache before %s: %d", validEarliest, count);
    }
}
