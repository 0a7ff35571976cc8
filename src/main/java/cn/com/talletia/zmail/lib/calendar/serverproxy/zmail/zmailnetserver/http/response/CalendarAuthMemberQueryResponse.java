package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.AuthMemberInfo;

import java.util.List;

/**
 * CalendarAuthMemberQuery response: the members of the queried calendar.
 */
public class CalendarAuthMemberQueryResponse extends AppReturnData<List<AuthMemberInfo>> {
}
