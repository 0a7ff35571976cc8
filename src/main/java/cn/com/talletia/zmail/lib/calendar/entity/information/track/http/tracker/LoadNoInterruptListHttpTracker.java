/*
 * Supplies fixed operation labels for tracking the HTTP request that loads do-not-disturb data. It
 * overrides the request, success and failure hooks of BaseCalendarHttpTracker with one constant
 * string each.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker;

import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.BaseCalendarHttpTracker;

/**
 *@Desc 获取勿扰数据 接口请求跟踪埋点
 */
public class LoadNoInterruptListHttpTracker extends BaseCalendarHttpTracker {
    /**
     * Each call builds a new tracker; nothing is cached between calls.
     */
    public static LoadNoInterruptListHttpTracker getIns() {
        return new LoadNoInterruptListHttpTracker();
    }

    public LoadNoInterruptListHttpTracker() {
    }

    final String Operate_Desc_Request = "LoadNonIntRequest";
    final String Operate_Desc_Success = "LoadNonIntRequestSuccess";
    final String Operate_Desc_Failed = "LoadNonIntRequestFailed";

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
