/*
 * Supplies fixed operation labels for tracking the HTTP request that loads event summaries. It
 * overrides the request, success and failure hooks of BaseCalendarHttpTracker so that each returns
 * one of the constant strings below.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker;

import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.BaseCalendarHttpTracker;

/**
 *@Desc 日程摘要 接口请求跟踪埋点
 */
public class LoadEventSummaryListHttpTracker extends BaseCalendarHttpTracker {
    /**
     * Returns a fresh instance per call rather than reusing a shared one.
     */
    public static LoadEventSummaryListHttpTracker getIns() {
        return new LoadEventSummaryListHttpTracker();
    }

    public LoadEventSummaryListHttpTracker() {
    }

    final String Operate_Desc_Request = "LoadSummaryRequest";
    final String Operate_Desc_Success = "LoadSummaryRequestSuccess";
    final String Operate_Desc_Failed = "LoadSummaryRequestFailed";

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
