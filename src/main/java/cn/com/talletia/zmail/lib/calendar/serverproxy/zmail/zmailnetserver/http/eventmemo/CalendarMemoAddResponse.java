package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmemo;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;

/**
 * CalendarMemoAdd response: memoAdd reads only the success flag.
 */
public class CalendarMemoAddResponse extends AppReturnData<Object> {
}
