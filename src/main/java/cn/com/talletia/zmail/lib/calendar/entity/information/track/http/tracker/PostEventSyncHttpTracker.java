/*
 * Supplies fixed operation labels for tracking the HTTP request that submits schedule and meeting
 * data. It overrides the request, success and failure hooks of BaseCalendarHttpTracker so that
 * each returns one constant.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker;

import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.BaseCalendarHttpTracker;

/**
 *@Desc 提交 日程、会议数据-跟踪
 */
public class PostEventSyncHttpTracker extends BaseCalendarHttpTracker {
    /**
     * Every call returns a newly built tracker.
     */
    public static PostEventSyncHttpTracker getIns() {
        return new PostEventSyncHttpTracker();
    }

    public PostEventSyncHttpTracker() {
    }

    final String Operate_Desc_Request = "AsynRequest";
    final String Operate_Desc_Success = "AsynRequestSuccess";
    final String Operate_Desc_Failed = "AsynRequestFailed";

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
