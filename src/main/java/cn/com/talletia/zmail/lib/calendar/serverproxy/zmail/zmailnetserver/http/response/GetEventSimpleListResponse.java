package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;

import java.util.List;

/**
 * GetEventSimpleList response: the events of the queried range.
 */
public class GetEventSimpleListResponse extends AppReturnData<List<SimpleEventInfo>> {
}
