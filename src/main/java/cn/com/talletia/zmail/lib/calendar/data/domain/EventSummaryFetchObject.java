/*
 * Describes an event summary query. It is built by one of the two static create factories and then
 * filled in with chained setters that return the same instance. Both factories stamp currDateTime
 * with the current server time from TimeZoneUtil when the object is made, so a reused object keeps
 * its creation time. The filter predicates compare eventFilterCode with the EventConsts codes. The
 * static forms let callers test a raw code without an instance.
 */
package cn.com.talletia.zmail.lib.calendar.data.domain;

import cn.com.talletia.zmail.lib.calendar.data.EventConsts;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.zm.entity.AppJsonEntity;

import java.util.List;

public class EventSummaryFetchObject extends AppJsonEntity {

    /**当前查询日期*/
    public String selectDay;

    /**当前查询日期的开始时间。*/
    public String startDateTime;

    /**当前查询日期的结束时间。*/
    public String endDateTime;

    /**筛选条件码。 */
    public int eventFilterCode;

    /**需要发送给服务端的筛选类型*/
    @Deprecated
    public List<String> filterTypes;

    /**
     * Filled only by the two factories; none of the chained setters touches it.
     */
    public String currDateTime;

    public String accountKey;

    public EventSummaryFetchObject accountKey(String accountKey){
        this.accountKey = accountKey;
        return this;
    }


    public EventSummaryFetchObject startDateTime(String startDateTime){
        this.startDateTime = startDateTime;
        return this;
    }



    public EventSummaryFetchObject endDateTime(String endDateTime){
        this.endDateTime = endDateTime;
        return this;
    }

    /**
     * Leaves selectDay, filterTypes, the date range and accountKey null until the chained setters
     * or direct field writes fill them.
     */
    public static EventSummaryFetchObject create(int eventFilterCode){
        EventSummaryFetchObject fo = new EventSummaryFetchObject();
        fo.eventFilterCode = eventFilterCode;
        fo.currDateTime = TimeZoneUtil.getCurrentServerTime();
        return fo;
    }



    /**
     * The filterStatus list reference is stored as given, so later changes to that list show
     * through filterTypes; the date range stays null.
     */
    public static EventSummaryFetchObject create(String selectDay, List<String> filterStatus, int
            eventFilter){
        EventSummaryFetchObject mo = new EventSummaryFetchObject();
        mo.selectDay = selectDay;
        mo.filterTypes = filterStatus;
        mo.eventFilterCode = eventFilter;
        mo.currDateTime = TimeZoneUtil.getCurrentServerTime();
        return mo;
    }

    public String getCurrDateTime() {
        return currDateTime;
    }

    /**
     * Each check is an exact equality, so a code equal to none of the three constants makes all
     * three predicates return false.
     */
    public static boolean isFilterAll(int filterCode){
        return filterCode == EventConsts.EVENT_FILTER_ALL;
    }
    public static boolean isFilterHandled(int filterCode){
        return filterCode == EventConsts.EVENT_FILTER_HANDLED;
    }
    public static boolean isFilterUnhandle(int filterCode){
        return filterCode == EventConsts.EVENT_FILTER_UNHANDLE;
    }

    /**
     * The instance forms pass the object's current eventFilterCode to the static checks.
     */
    public boolean isFilterAll() {
        return isFilterAll(eventFilterCode);
    }

    public boolean isFilterHandled() {
        return isFilterHandled(eventFilterCode);
    }

    public boolean isFilterUnhandle() {
        return isFilterUnhandle(eventFilterCode);
    }

    @Override
    public String toString() {
        return "EventSummaryFetchObject{" +
                "selectDay='" + selectDay + '\'' +
                ", startDateTime='" + startDateTime + '\'' +
                ", endDateTime='" + endDateTime + '\'' +
                ", eventFilterCode=" + eventFilterCode +
                ", filterTypes=" + filterTypes +
                ", currDateTime='" + currDateTime + '\'' +
                ", accountKey='" + accountKey + '\'' +
                '}';
    }
}
