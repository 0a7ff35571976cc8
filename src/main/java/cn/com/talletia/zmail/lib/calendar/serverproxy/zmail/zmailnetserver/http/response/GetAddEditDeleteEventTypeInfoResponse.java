/*
 * Response type for adding, editing or deleting event types, binding AppReturnData's type argument
 * to a list of CALEventTypeInfo so the element type travels with the class.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * AddEditDeleteEventTypeInfo 添加/修改/删除事件日程类型响应对象
 */
public class GetAddEditDeleteEventTypeInfoResponse extends AppReturnData<List<CALEventTypeInfo>> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -1570185930175319727L;
}
