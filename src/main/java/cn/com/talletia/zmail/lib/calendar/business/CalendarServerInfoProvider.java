/*
 * Builds the calendar service URLs for a mail server, stores them under fixed keys on its server
 * info, and serves them back per account through static getters. handle must have run on an
 * account's server info before the getters can find their keys. Each URL comes from url, which
 * uses the account's mail server address unless a calendar server override property is set.
 */
package cn.com.talletia.zmail.lib.calendar.business;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.entity.BaseAppServerInfo;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

public class CalendarServerInfoProvider extends BaseAppServerInfo{


    /**
     * handle stores each URL in ZMailServerInfo under these keys, and the static getters read them
     * back by the same strings.
     */
    private static String Key_CalendarCommon = "calendar_common";
    private static String Key_CalendarEventInvite = "calendar_eventinv";//日程邀请

    private static String Key_CalendarEventModify = "calendar_eventmodify";
    private static String Key_CalendarStatus = "calendar_status";
    private static String Key_CalendarAuth = "calendar_auth";//秘书权限接口
    private static String Key_CalendarMemo = "calendar_memo";
    private static String Key_CalendarSimpleList = "calendar_simplelist";//日程列表

    /**
     * These fields keep the memo, common, status and auth URLs that handle built; the invite and
     * modify URLs are stored only in the server info.
     */
    private String calendarStatusInterfaceUrl;

    private String calendaretmInterfaceUrl;
    private String calendarAuthInterfaceUrl;
    private String calendarMemoInterfaceUrl;

    @Override
    public void handle(ZMailServerInfo info) {
        calendarStatusInterfaceUrl = url(info, "Calendar/mcalbusytakeup");
        calendarMemoInterfaceUrl = url(info, "Calendar/memo");
        calendarAuthInterfaceUrl = url(info, "Calendar/mcalendarauth");
        calendaretmInterfaceUrl = url(info, "Calendar/mcalendar");

        info.putUrlPair(Key_CalendarMemo, calendarMemoInterfaceUrl);
        info.putUrlPair(Key_CalendarCommon, calendaretmInterfaceUrl);
        info.putUrlPair(Key_CalendarStatus, calendarStatusInterfaceUrl);
        info.putUrlPair(Key_CalendarAuth, calendarAuthInterfaceUrl);

        info.putUrlPair(Key_CalendarEventInvite, url(info, "Calendar/mcalendarinv"));
        info.putUrlPair(Key_CalendarEventModify, url(info, "Calendar/mcalendarem"));
    }

    /**
     * The address of a calendar server on this machine, when the system property "calendar.server"
     * names one, stands in place of the account's mail server.
     */
    private static String url(ZMailServerInfo info, String subUrl) {
        String server = System.getProperty("calendar.server");
        // The override is joined by plain concatenation with no separator added, so a property of
        // S/ yields S/Calendar/memo; without a trailing slash the path runs into the server part.
        return TextUtils.isEmpty(server) ? info.getUrlFromMailServerAddress(subUrl) : server + subUrl;
    }

    /**
     * 备忘录、行程、闹钟
     * @param iAccount
     * @return
     */
    public static String urlCalendarCommon(EMailAccountInfo iAccount) {
        // Looks the URL up in the server info that getServerInfo returns for the account, so it
        // reflects whatever handle last stored there.
        return getServerInfo(iAccount).getUrl(Key_CalendarCommon);
    }

    /**
     * 日程忙闲、状态切换
     * @param iAccount
     * @return
     */
    public static String urlCalendarStatus(EMailAccountInfo iAccount) {
        return getServerInfo(iAccount).getUrl(Key_CalendarStatus);
    }

    /**
     *
     * 秘书权限接口
     * @param iAccount
     * @return
     */
    public static String urlCalendarAuth(EMailAccountInfo iAccount) {
        return getServerInfo(iAccount).getUrl(Key_CalendarAuth);
    }

    /**
     * 获取日程借口
     * @param iAccount
     * @return
     */
    public static String urlCalendarSimpleList(EMailAccountInfo iAccount) {
        // Reads Key_CalendarCommon, so this returns the same Calendar/mcalendar address as
        // urlCalendarCommon.
        return getServerInfo(iAccount).getUrl(Key_CalendarCommon);
    }

    /**
     * 日程回复接口
     * @param iAccount
     * @return
     */
    public static String urlCalendarEventInvite(EMailAccountInfo iAccount) {
        return getServerInfo(iAccount).getUrl(Key_CalendarEventInvite);
    }

    /**
     * 日程修改接口
     * @param iAccount
     * @return
     */
    public static String urlCalendarEventModify(EMailAccountInfo iAccount) {
        return getServerInfo(iAccount).getUrl(Key_CalendarEventModify);
    }

    /**
     * 备忘录详情页地址
     * @param iAccount
     * @return
     */
    public static String urlCalendarMemo(EMailAccountInfo iAccount) {
        return getServerInfo(iAccount).getUrl(Key_CalendarMemo);
    }
}
