/*
 * Binds AppReturnData's type argument to a single CALEventAllInfo object rather than a list,
 * giving the event detail reply a concrete class to parse into.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;

import com.google.gson.annotations.Expose;

/**
 * GetEventDetailInfo 获取日程详细信息响应对象
 */
public class GetEventDetailInfoResponse extends AppReturnData<CALEventAllInfo> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -235148392069187876L;
}
