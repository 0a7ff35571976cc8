/*
 * Binds AppReturnData's type argument to a list of CALEventTypeInfo for the add-event-type reply;
 * it has no instance fields of its own beyond the static serialization id.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * GetAddEventTypeInfo 添加事件日程类型响应对象
 */
public class GetAddEventTypeInfoResponse extends AppReturnData<List<CALEventTypeInfo>> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -2331695768904592725L;
}
