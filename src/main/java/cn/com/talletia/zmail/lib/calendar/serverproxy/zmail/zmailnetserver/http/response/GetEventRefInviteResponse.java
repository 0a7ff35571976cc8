/*
 * Binds AppReturnData's type argument to a single InviteUpdateInfo object, so the reply for
 * linking an event to an invitation parses into that type.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteUpdateInfo;

import com.google.gson.annotations.Expose;

/**
 * GetEventRefInvite 日程关联邀请函响应对象
 */
public class GetEventRefInviteResponse extends AppReturnData<InviteUpdateInfo> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 6302048583918663745L;
}
