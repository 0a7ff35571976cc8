package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;

/**
 * GetEditEventInfo response: the event as the server stored it.
 */
public class GetEditEventInfoResponse extends AppReturnData<CALEventAllInfo> {
}
