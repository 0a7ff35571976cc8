/*
 * Supplies fixed operation labels for tracking the HTTP request that loads the full event list. It
 * overrides the request, success and failure hooks of BaseCalendarHttpTracker so that each returns
 * one constant string.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker;

import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.BaseCalendarHttpTracker;

/**
 *@Desc 日程全量数据 接口请求跟踪埋点
 */
public class LoadEventListHttpTracker extends BaseCalendarHttpTracker {
    /**
     * Builds a new tracker on every call; no instance is cached or shared.
     */
    public static LoadEventListHttpTracker getIns() {
        return new LoadEventListHttpTracker();
    }

    public LoadEventListHttpTracker() {
    }

    final String Operate_Desc_Request = "LoadDetailRequest";
    final String Operate_Desc_Success = "LoadDetailRequestSuccess";
    final String Operate_Desc_Failed = "LoadDetailRequestFailed";

    @Override
    protected String operateDescSuccess() {
        return Operate_Desc_Success;
    }

    @Override
    protected String operateDescFailed() {
        return Operate_Desc_Failed;
    }

    @Override
    protected String operateDescRequest() {
        return Operate_Desc_Request;
    }
}
