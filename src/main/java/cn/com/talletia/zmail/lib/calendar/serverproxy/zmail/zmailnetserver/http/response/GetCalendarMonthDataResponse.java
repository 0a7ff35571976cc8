/*
 * Binds AppReturnData's type argument to a list of CALMonthInfo, giving the month view reply a
 * concrete class whose element type is known when parsed.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALMonthInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * GetCalendarMonth 获取月视图数据响应对象
 */
public class GetCalendarMonthDataResponse extends AppReturnData<List<CALMonthInfo>> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 1706141271522658141L;
}
