/*
 * Binds AppReturnData's type argument to a list of CALEventTypeInfo for the reply listing all
 * event types, the same payload shape as the add response.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * GetEventTypeListInfo 获取所有事件日程类型响应对象
 */
public class GetEventTypeListInfoResponse extends AppReturnData<List<CALEventTypeInfo>> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 7697366240241314959L;
}
