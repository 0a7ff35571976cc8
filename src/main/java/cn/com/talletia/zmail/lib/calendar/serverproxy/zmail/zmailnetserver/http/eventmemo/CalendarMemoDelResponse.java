package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmemo;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;

/**
 * CalendarMemoDel response: memoDel reads only the success flag.
 */
public class CalendarMemoDelResponse extends AppReturnData<Object> {
}
