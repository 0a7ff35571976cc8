/*
 * Supplies fixed operation labels for tracking the HTTP request that loads the list of authorised
 * people. It overrides the request, success and failure hooks of BaseCalendarHttpTracker so that
 * each returns one constant.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.http.tracker;

import cn.com.talletia.zmail.lib.calendar.entity.information.track.http.BaseCalendarHttpTracker;

/**
 *@Desc 获取授权人接口请求跟踪埋点
 */
public class LoadPermissionPersonHttpTracker extends BaseCalendarHttpTracker {
    /**
     * Creates a separate tracker on every call instead of sharing one instance.
     */
    public static LoadPermissionPersonHttpTracker getIns() {
        return new LoadPermissionPersonHttpTracker();
    }

    public LoadPermissionPersonHttpTracker() {
    }

    final String Operate_Desc_Request = "PersonListRequest";
    final String Operate_Desc_Success = "LoadPersonListSuccess";
    final String Operate_Desc_Failed = "LoadPersonListFailed";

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
