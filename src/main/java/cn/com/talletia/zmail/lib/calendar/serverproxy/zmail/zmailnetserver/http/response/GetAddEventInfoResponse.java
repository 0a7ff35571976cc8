package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;

/**
 * GetAddEventInfo response: the server ID and sync number given to the new event, by its local ID.
 */
public class GetAddEventInfoResponse extends AppReturnData<CALAddEventCallbackInfo> {
}
