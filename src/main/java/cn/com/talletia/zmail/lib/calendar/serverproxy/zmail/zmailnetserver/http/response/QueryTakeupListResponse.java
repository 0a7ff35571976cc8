package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupRespInfo;

import java.util.List;

/**
 * QueryTakeupList response: the takeup entries of the queried users.
 */
public class QueryTakeupListResponse extends AppReturnData<List<QueryTakeupRespInfo>> {
}
