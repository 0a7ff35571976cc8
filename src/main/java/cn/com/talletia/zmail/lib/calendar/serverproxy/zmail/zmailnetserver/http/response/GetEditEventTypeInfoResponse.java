/*
 * Binds AppReturnData's type argument to a single CALEventTypeInfo rather than a list, unlike the
 * add, delete and list-all event type responses.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;

import com.google.gson.annotations.Expose;

/**
 * GetEditEventTypeInfo  修改事件日程类型响应对象
 */
public class GetEditEventTypeInfoResponse extends AppReturnData<CALEventTypeInfo> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -3503196151983742750L;
}
