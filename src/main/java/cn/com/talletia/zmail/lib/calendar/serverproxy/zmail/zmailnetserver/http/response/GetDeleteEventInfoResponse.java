package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;

/**
 * GetDeleteEventInfo response: deleteEvent does not read the payload.
 */
public class GetDeleteEventInfoResponse extends AppReturnData<Object> {
}
