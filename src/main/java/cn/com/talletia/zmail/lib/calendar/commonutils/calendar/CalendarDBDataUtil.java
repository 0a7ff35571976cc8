package cn.com.talletia.zmail.lib.calendar.commonutils.calendar;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.base.dao.IDataKeyFind;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInviteDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.SystemEventTypeDBDao;

import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

/**
 * 日历表关系处理
 */
public class CalendarDBDataUtil {

    /**
     * 通过BID查ID (从邀请表)
     *
     * @param bid the bid
     * @return the event info local id for bid from invite
     */
    public static String getEventInfoLocalIdForBidFromInvite(String bid,boolean sysEvent) {
        return getEventInfoLocalIdForBidFromInvite(bid,sysEvent, EventInviteDBDao.getInstance());
    }

    /**
     * 通过BID查ID (从邀请表)
     *
     * @param bid         the bid
     * @param keyFind     the key find
     * @param keyFindList the key find list
     * @return the event info local id for bid from invite
     */
    public static String getEventInfoLocalIdForBidFromInvite(String bid, boolean sysEvent, IDataKeyFind keyFind, IDataKeyFind... keyFindList) {

        // Invite rows are matched on their "ServerId" column. The other tables here are matched on
        // "BID".
        return selectKeyByCondition(sysEvent,"ServerId",bid,"ID", keyFind, keyFindList);
    }

    /**
     * 通过BID查ID (从日程提醒表)
     *
     * @param bid         the bid
     * @param keyFind     the key find
     * @param keyFindList the key find list
     * @return the event info local id for bid from remind
     */
    public static String getEventInfoLocalIdForBidFromRemind(String bid,  IDataKeyFind keyFind, IDataKeyFind... keyFindList) {
        // Passes sysEvent false, so a miss yields an empty string rather than a new GUID.
        return getEventInfoLocalIdForBidFromRemind(bid, false, keyFind, keyFindList);
    }
    /**
     * 通过BID查ID (从日程提醒表)
     *
     * @param bid         the bid
     * @param keyFind     the key find
     * @param keyFindList the key find list
     * @return the event info local id for bid from remind
     */
    public static String getEventInfoLocalIdForBidFromRemind(String bid, boolean sysEvent, IDataKeyFind keyFind, IDataKeyFind... keyFindList) {
        return selectKeyByCondition(sysEvent,"BID",bid,"ID", keyFind, keyFindList);
    }

    /**
     * 通过BID查ID (从日程提醒表)
     *
     * @param bid the bid
     * @return the event info local id for bid from remind
     */
    public static String getEventInfoLocalIdForBidFromRemind(String bid,boolean sysEvent) {
        return getEventInfoLocalIdForBidFromRemind(bid, sysEvent,RemindInfoDBDao.getInstance());
    }

    /**
     * Get local id from event type string.
     *
     * @param bid the bid
     * @return the string
     */
    public static String getLocalIdFromEventType( String bid,boolean sysEvent) {

        // This is the same BID to ID lookup as the overload below, run against the event type
        // table.
        return getEventInfoLocalIdForBid(bid,sysEvent, SystemEventTypeDBDao.getInstance());
    }

    /**
     * Get local id from event type string.
     *
     * @param bid         the bid
     * @param keyFind     DataKeyFind
     * @param keyFindList the key find list
     * @return the string
     */
    public static String getLocalIdFromEventType( String bid, boolean sysEvent, IDataKeyFind keyFind, IDataKeyFind... keyFindList) {

        return selectKeyByCondition(sysEvent,"BID",bid,"ID", keyFind, keyFindList);
    }

    /**
     * 通过BID查ID
     *
     * @param bid the bid
     * @return the event info local id for bid
     */
    public static String getEventInfoLocalIdForBid(String bid) {

        return getEventInfoLocalIdForBid(bid, false);
    }

    /**
     * 通过BID查ID
     *
     * @param bid the bid
     * @return the event info local id for bid
     */
    public static String getEventInfoLocalIdForBid(String bid, boolean sysEvent) {

        return getEventInfoLocalIdForBid(bid,sysEvent,EventInfoDBDao.getInstance());
    }

    /**
     * Get event info local id for bid string.
     *
     * @param bid         the bid
     * @param keyFind     the key find
     * @param keyFindList the key find list
     * @return the string
     */
    public static String getEventInfoLocalIdForBid(String bid,  boolean sysEvent, IDataKeyFind keyFind, IDataKeyFind... keyFindList) {

        return selectKeyByCondition(sysEvent,"BID",bid,"ID", keyFind, keyFindList);
    }

    /**
     * Check and default string.
     *
     * @param b whether to generate a new GUID
     * @return a new GUID, or an empty string
     */
    public static String checkAndDefault(boolean b) {

        // A miss on a system event gets a fresh 32-character GUID. Any other miss gets "", so
        // callers never receive null here.
        String id = b ? ValueHelp.Get32GUID(): "";

        return id;
    }

    /**
     * 通过bid查询本地id
     *
     * @param conditionKey   the condition column
     * @param conditionValue the condition value
     * @param keyValue       the key column
     * @param keyFind        the key find
     * @param keyFindList    the key find list
     * @return string string
     */
    public static String selectKeyByCondition(boolean sysEvent, String conditionKey,String conditionValue,String keyValue,IDataKeyFind keyFind, IDataKeyFind... keyFindList) {
        // The inner lookup returns null both for an empty bid and for no match. Both cases fall
        // through to the default.
        String id = selectKeyByCondition(conditionKey,conditionValue,keyValue,keyFind, keyFindList);
        if (id==null) {
            id = checkAndDefault(sysEvent);
        }
        return id;
    }

    /**
     * 通过bid查询本地id
     *
     * @param keyFind     the key find
     * @param keyFindList the key find list
     * @return string string
     */
    public static String selectKeyByCondition(String conditionKey,String conditionValue,String keyValue,IDataKeyFind keyFind, IDataKeyFind... keyFindList) {

        String id = null;
        // A null or empty condition value skips every table and returns null. Otherwise keyFind
        // must be non-null.
        if (!TextUtils.isEmpty(conditionValue)) {

            // The primary source is always queried first. A non-empty hit returns at once without
            // touching the fallbacks.
            id = keyFind.selectKeyByCondition(conditionKey,conditionValue,keyValue);

            if (!TextUtils.isEmpty(id)) {

                return id;
            } else {
                // Resets an empty result to null so an empty string from the primary counts as
                // "not found".
                id = null;
                // Fallbacks are tried in argument order and the first non-empty ID wins. With no
                // fallbacks the result stays null.
                for (IDataKeyFind temp : keyFindList) {

                    String selectId = temp.selectKeyByCondition(conditionKey,conditionValue,keyValue);

                    if (!TextUtils.isEmpty(selectId)) {
                        id = selectId;
                        break;
                    }
                }
            }
        }
        return id;
    }

}
