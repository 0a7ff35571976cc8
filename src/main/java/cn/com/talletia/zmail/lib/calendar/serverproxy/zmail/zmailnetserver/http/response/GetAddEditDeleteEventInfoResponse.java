package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;

import java.util.List;

/**
 * GetAddEditDeleteEventInfo response: the server ID and sync number of each event sent, by its local ID.
 */
public class GetAddEditDeleteEventInfoResponse extends AppReturnData<List<CALAddEventCallbackInfo>> {
}
