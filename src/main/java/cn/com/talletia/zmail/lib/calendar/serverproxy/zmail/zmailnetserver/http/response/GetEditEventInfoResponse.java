package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;

import java.util.List;

/**
 * GetEditEventInfo response: the server ID and new sync number of the edited event, by its local ID.
 */
public class GetEditEventInfoResponse extends AppReturnData<List<CALAddEventCallbackInfo>> {
}
