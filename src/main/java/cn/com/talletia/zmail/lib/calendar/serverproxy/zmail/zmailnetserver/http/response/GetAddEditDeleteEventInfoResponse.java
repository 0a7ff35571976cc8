package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;

import java.util.List;

/**
 * GetAddEditDeleteEventInfo response: the events as the server stored them.
 */
public class GetAddEditDeleteEventInfoResponse extends AppReturnData<List<CALEventAllInfo>> {
}
