package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs;

import cn.com.talletia.lib.zm.base.module.server.IModuleServer;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;

import java.util.List;

/**
 * 同步数据：
 *
 * 提交同步数据的定义。
 */

public interface ISYNCCommitDataSrv extends IModuleServer {


    /**
     * 新增日程
     * @param calEventAllInfoList
     * @param callBack
     */
    void addEvent(List<CALEventAllInfo> calEventAllInfoList, ICalendarOperateCallBack callBack);

    /**
     * 添加日程类型
     * @param eventTypeInfoList
     * @param callBack
     */
    void addEventType(List<CALEventTypeInfo> eventTypeInfoList, ICalendarOperateCallBack callBack);

    /**
     * 批量修改日程
     * @param event
     * @param callBack
     */
    void editEvent(List<CALEventAllInfo> event, ICalendarOperateCallBack callBack);

    /**
     * 批量删除日程
     * @param event
     * @param callBack
     */
    void deleteEvent(List<String> event, ICalendarOperateCallBack callBack);


    /**
     * 批量修改日程类型
     * @param eventTypeInfoList
     * @param callBack
     */
    void editEventType(List<CALEventTypeInfo> eventTypeInfoList, ICalendarOperateCallBack callBack);
}
