/*
 * Base class for calendar HTTP trackers. It records each request and its outcome together with the
 * system and account the calendar user belongs to. The constructor fixes the platform, system and
 * app labels. request creates a transaction ID, adds it to the outgoing request as a UUID filter
 * and returns it, and the caller passes that ID to a later success or failed call so both records
 * share it. Subclasses supply the operate descriptions through operateDescRequest,
 * operateDescSuccess and operateDescFailed. Every record is written onto this same instance, so
 * its DESC and visitor fields keep the values from the last call.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.http;

import android.util.Log;

import cn.com.talletia.android.app.common.http.AppHttpResponse;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.app.base.track.BaseAppHttpTracker;
import cn.com.talletia.lib.zm.base.http.AppHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;

/**
 * 区分 日历模块 人员来源的 Http埋点
 */
public abstract class BaseCalendarHttpTracker extends BaseAppHttpTracker {

    /**
     * userId 所属系统 visit 值
     **/
    private String calVisit;
    /**
     * 执行用户所属系统 的帐号
     **/
    private String visitUserNo;

    /**
     * userId 所属系统 visit 值
     **/
    public String getCalVisit() {
        return calVisit;
    }

    /**
     * userId 所属系统 visit 值
     **/
    public BaseCalendarHttpTracker setCalVisit(String calVisit) {
        this.calVisit = calVisit;
        return this;
    }

    /**
     * 执行用户所属系统 的帐号
     **/
    public String getVisitUserNo() {
        return visitUserNo;
    }

    /**
     * 执行用户所属系统 的帐号
     **/
    public BaseCalendarHttpTracker setVisitUserNo(String visitUserNo) {
        this.visitUserNo = visitUserNo;
        return this;
    }

    /**
     * Reads the visit type and account number from the role. A null role throws
     * NullPointerException.
     */
    public BaseCalendarHttpTracker info(ICalendarRole visit) {
        return setCalVisit(visit.visitType()).setVisitUserNo(visit.getAccountNo());
    }

    public BaseCalendarHttpTracker() {
        // These labels are set once per instance, so every record from a subclass carries the same
        // syslog tag and system names.
        setSyslogtag("itp-calendar-client-mnt");
        setPLAT_NAME("ITP");
        setSYS_NAME("ITC");
        setSUBSYS_NAME("CALENDAR");
        setAPP_NAME("CALENDAR");
    }


    /**
     * @param calVisit 访问者 值
     * @param userName 访问者 帐号
     **/
    public String request(String calVisit, String userName, AppHttpRequest request) {
        String logID = AppTracker.newTransId();
        // The request carries the same ID as its tracking record, and the ID is returned for the
        // later success or failed call.
        request.addF(new FilterInfo("UUID", logID));
        setOPERATE_DESC(operateDescRequest());
        setDESC(httpDesc(request));
        // Calls the static track, which also stores calVisit and userName on this instance before
        // the record is sent.
        BaseCalendarHttpTracker.track(this, calVisit, userName, logID);
        return logID;
    }

    /**
     * Older form with no visitor data and no UUID filter. The record goes through the two-argument
     * track, which does not set the visitor fields.
     */
    @Deprecated
    public String request(AppHttpRequest request) {
        String logID = AppTracker.newTransId();
        setOPERATE_DESC(operateDescRequest());
        setDESC(httpDesc(request));
        track(this, logID);
        return logID;
    }

    /**
     * Declared final, so subclasses cannot change it; the overloads that take calVisit and
     * userName replace it.
     */
    @Override
    @Deprecated
    public final void success(String logID, BaseHttpResponse baseHttpResponse) {
        setOPERATE_DESC(operateDescSuccess());
        setDESC(httpDesc(baseHttpResponse));
        track(this, logID);
    }

    /**
     * Unlike the BaseHttpResponse overload, this one is not final, so subclasses may override
     * success for an AppHttpResponse.
     */
    public void success(String logID, String calVisit, String userName, AppHttpResponse appHttpResponse) {
        setOPERATE_DESC(operateDescSuccess());
        setDESC(httpDesc(appHttpResponse));
        BaseCalendarHttpTracker.track(this, calVisit, userName, logID);
    }

    public final void success(String logID, String calVisit, String userName, BaseHttpResponse baseHttpResponse) {
        setOPERATE_DESC(operateDescSuccess());
        setDESC(httpDesc(baseHttpResponse));
        BaseCalendarHttpTracker.track(this, calVisit, userName, logID);
    }

    @Override
    @Deprecated
    public final void failed(String logID, BaseHttpResponse baseHttpResponse) {
        setOPERATE_DESC(operateDescFailed());
        setDESC(httpDesc(baseHttpResponse));
        track(this, logID);
    }

    public void failed(String logID, String calVisit, String userName, BaseHttpResponse baseHttpResponse) {
        setOPERATE_DESC(operateDescFailed());
        setDESC(httpDesc(baseHttpResponse));
        BaseCalendarHttpTracker.track(this, calVisit, userName, logID);
    }

    @Deprecated
    @Override
    public final void failed(String logID, String errorCode, String errorMessage, String errorTag) {
        setOPERATE_DESC(operateDescFailed());
        setDESC(httpDesc(errorCode, errorMessage, errorTag));
        track(this, logID);
    }

    public void failed(String logID, String calVisit, String userName, String errorCode, String errorMessage, String errorTag) {
        setOPERATE_DESC(operateDescFailed());
        setDESC(httpDesc(errorCode, errorMessage, errorTag));
        BaseCalendarHttpTracker.track(this, calVisit, userName, logID);
    }

    @Deprecated
    @Override
    public void failed(String logID, String errorMessage, Throwable throwable) {
        setOPERATE_DESC(operateDescFailed());
        // The throwable is turned into its stack-trace text and passed as the second httpDesc
        // value, with an empty third value.
        setDESC(httpDesc(errorMessage, Log.getStackTraceString(throwable), ""));
        track(this, logID);
    }

    public void failed(String logID, String calVisit, String userName, String errorMessage, Throwable throwable) {
        setOPERATE_DESC(operateDescFailed());
        setDESC(httpDesc(errorMessage, Log.getStackTraceString(throwable), ""));
        BaseCalendarHttpTracker.track(this, calVisit, userName, logID);
    }

    /**
     * DESC is not set here, so the DESC left on this instance by the previous call is sent again.
     */
    @Deprecated
    @Override
    public final void failed(String logID) {
        setOPERATE_DESC(operateDescFailed());
        track(this, logID);
    }

    /**
     * As above, this failure record reuses whatever DESC this instance last held.
     */
    public void failed(String logID, String calVisit, String userName) {
        setOPERATE_DESC(operateDescFailed());
        BaseCalendarHttpTracker.track(this, calVisit, userName, logID);
    }

    /**
     * Writes the visitor data and the logID onto the given tracker, then builds and sends the
     * record. The values stay on that tracker after the call.
     */
    public static void track(BaseCalendarHttpTracker baseCalendarHttpTracker, String calVisit, String userName, String logID) {
        baseCalendarHttpTracker
                .setCalVisit(calVisit)
                .setVisitUserNo(userName)
                .logID(logID)
                .buildTrack().build().track();
    }
}
