package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;

/**
 * HanldeEventInvite response: handleCalendarInvite reads only C and M.
 */
public class HanldeEventInviteResponse extends AppReturnData<Object> {
}
