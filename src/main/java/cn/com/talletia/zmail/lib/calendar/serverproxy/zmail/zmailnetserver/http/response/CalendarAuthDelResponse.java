package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;

/**
 * CalendarAuthDel response: calendarAuthDel does not read the payload.
 */
public class CalendarAuthDelResponse extends AppReturnData<Object> {
}
