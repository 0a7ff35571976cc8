package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;

import java.util.List;

/**
 * GetEventInviteInfo response: the invites of one event.
 */
public class GetEventInviteInfoResponse extends AppReturnData<List<InviteInfo>> {
}
