/*
 * Delivers the EventBean list produced by a query for today's events to the caller.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.ifs;

import cn.com.talletia.zmail.lib.calendar.entity.information.EventBean;

import java.util.List;

public interface IQueryTodayEventsCallBack {

    /**
     * 假如查询到为空也会返回一个空集合进行判断
     */
    public void queryTodayEvents(List<EventBean> eventInfoList);
}
