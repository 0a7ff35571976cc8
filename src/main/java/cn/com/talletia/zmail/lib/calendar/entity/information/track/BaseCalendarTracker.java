/*
 * Collects calendar-specific tracking fields on top of the shared app tracker and turns them into
 * a CustomTrackEventInfo builder whose custom JSON is a CalCustomTrackJsonData. Callers create a
 * tracker and set event data and optional fields through the chaining setters. They then call
 * buildTrack directly or use the static track helpers, which set the visit type, visited account
 * and log ID and then build and send the event inside a runnable handed to
 * ThreadUtil.executeRunnable. Both buildTrack overloads use the operate description as the event
 * ID when the ID is empty.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.track.AppCommonTracker;
import cn.com.talletia.app.base.track.CustomTrackEventInfo;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;

public class BaseCalendarTracker extends AppCommonTracker {

    /**
     * Visit type of the calendar being viewed, filled from ICalendarRole.visitType() by info and
     * the static helpers.
     */
    private String calVisit;
    /**
     * Account number of the viewed calendar's user; it is also copied into the JSON payload when
     * non-empty.
     */
    private String visitUserNo;
    private String calEventType;
    private String calEventId;
    /**
     * Fixed value written as schedule_version into every JSON payload built here.
     */
    private final String schedule_version = "1";
    /**
     * Optional payload fields; each is copied into the JSON only when non-empty, so a null or ""
     * value leaves that payload field unset.
     */
    private String category_type, state, response_desc;

    /**
     * Sets the log tag and the platform, system, subsystem and app names for every calendar event,
     * so subclasses only supply the page and the operation.
     */
    public BaseCalendarTracker(String pageNo) {
        super(pageNo);
        setSyslogtag("itp-calendar-client-mnt");
        setPLAT_NAME("ITP");
        setSYS_NAME("ITC");
        setSUBSYS_NAME("CALENDAR");
        setAPP_NAME("CALENDAR");
    }

    public BaseCalendarTracker category_type(String category_type) {
        this.category_type = category_type;
        return this;
    }

    public BaseCalendarTracker state(String state) {
        this.state = state;
        return this;
    }

    public BaseCalendarTracker response_desc(String response_desc) {
        this.response_desc = response_desc;
        return this;
    }

    /**
     * The parent's fields come first, then visit type, visited account, the caller from
     * getCalledBy(), event ID and event type in that order; reordering these lines moves the
     * position of every value after the change.
     */
    @Override
    public StringBuffer connectField() {
        StringBuffer stringBuffer = super.connectField();
        appendField(stringBuffer, calVisit);
        appendField(stringBuffer, visitUserNo);
        appendField(stringBuffer, getCalledBy());
        appendField(stringBuffer, calEventId);
        appendField(stringBuffer, calEventType);
        return stringBuffer;
    }

    /**
     * Chains to the one-argument constructor so the fixed names are set before the operate
     * description.
     */
    public BaseCalendarTracker(String pageNo, String opDesc) {
        this(pageNo);
        setOPERATE_DESC(opDesc);
    }


    @Override
    public BaseCalendarTracker event(String eventAction, String eventPath) {
        setEventAction(eventAction);
        // Clears any tag left by an earlier event call on the same tracker, since the setters
        // overwrite values rather than reset them.
        setEventTag("");
        setEventPath(eventPath);
        return this;
    }

    @Override
    public BaseCalendarTracker event(String eventAction, String eventTag, String eventPath) {
        setEventAction(eventAction);
        setEventTag(eventTag);
        setEventPath(eventPath);
        return this;
    }

    @Override
    public BaseCalendarTracker event(CustomTrackEventInfo.Builder eventInfo) {
        return this.event(eventInfo.getEventAction(), eventInfo.getEventTag(), eventInfo.getEventPath());
    }

    public String getCalVisit() {
        return calVisit;
    }

    public BaseCalendarTracker setCalVisit(String calVisit) {
        this.calVisit = calVisit;
        return this;
    }

    public String getVisitUserNo() {
        return visitUserNo;
    }

    public BaseCalendarTracker setVisitUserNo(String visitUserNo) {
        this.visitUserNo = visitUserNo;
        return this;
    }

    public String getCalEventType() {
        return calEventType;
    }

    public BaseCalendarTracker setCalEventType(String calEventType) {
        this.calEventType = calEventType;
        return this;
    }

    public String getCalEventId() {
        return calEventId;
    }

    public BaseCalendarTracker setCalEventId(String calEventId) {
        this.calEventId = calEventId;
        return this;
    }


    /**
     * Copies the role's visit type and account number so a caller can fill both from one object
     * before building.
     */
    public BaseCalendarTracker info(ICalendarRole role) {
        return setCalVisit(role.visitType()).setVisitUserNo(role.getAccountNo());
    }


    @Override
    public CustomTrackEventInfo.Builder buildTrack() {
        // A fresh payload per call, so fields that are empty on this tracker stay unset instead of
        // carrying over from a previous build.
        CalCustomTrackJsonData jsonData = new CalCustomTrackJsonData();
        jsonData.setFullLink(this);
        jsonData.setBusiness("");
        if (!TextUtils.isEmpty(category_type)) {
            jsonData.setCategory_type(category_type);
        }
        if (!TextUtils.isEmpty(response_desc)) {
            jsonData.setResponse_desc(response_desc);
        }
        if (!TextUtils.isEmpty(visitUserNo)) {
            jsonData.setVisitUserNo(visitUserNo);
        }
        jsonData.setSchedule_version(schedule_version);
        if (!TextUtils.isEmpty(state)) {
            jsonData.setState(state);
        }

        // If no event ID was set, the operate description is used: an AdminOtherTracker built with
        // OperateDesc.PERSONLISTRESPONSE is then reported under "PersonListResponse". The value is
        // written back, so later builds reuse it.
        if (TextUtils.isEmpty(getEventID())) {
            setEventID(getOPERATE_DESC());
        }


        // Returns an unbuilt builder; callers finish it with build().track(), as the static
        // helpers do.
        return new CustomTrackEventInfo.Builder(getEventID()).eventPath(getEventPath())
                .eventTag(getEventTag()).eventAction(getEventAction())
                .customJsonData(JsonUtil.toJson(jsonData));
    }

    /**
     * Builds the same payload from this tracker's fields but takes the event ID, path, tag and
     * action from the given builder instead of from the tracker.
     */
    @Override
    public CustomTrackEventInfo.Builder buildTrack(CustomTrackEventInfo.Builder eventInfo) {
        CalCustomTrackJsonData jsonData = new CalCustomTrackJsonData();
        jsonData.setFullLink(this);
        jsonData.setBusiness("");

        // Writes the operate description into the passed builder when its ID is empty, so the
        // caller's builder is changed as a side effect.
        if (TextUtils.isEmpty(eventInfo.getEventID())) {
            eventInfo.eventID(getOPERATE_DESC());
        }
        if (!TextUtils.isEmpty(category_type)) {
            jsonData.setCategory_type(category_type);
        }
        if (!TextUtils.isEmpty(response_desc)) {
            jsonData.setResponse_desc(response_desc);
        }
        if (!TextUtils.isEmpty(visitUserNo)) {
            jsonData.setVisitUserNo(visitUserNo);
        }
        jsonData.setSchedule_version(schedule_version);
        if (!TextUtils.isEmpty(state)) {
            jsonData.setState(state);
        }
        // Also fills this tracker's own event ID, while the returned builder takes its ID from
        // eventInfo.
        if (TextUtils.isEmpty(getEventID())) {
            setEventID(getOPERATE_DESC());
        }


        return new CustomTrackEventInfo.Builder(eventInfo.getEventID()).eventPath(eventInfo.getEventPath())
                .eventTag(eventInfo.getEventTag()).eventAction(eventInfo.getEventAction())
                .customJsonData(JsonUtil.toJson(jsonData));
    }


    /**
     * Sets visit type, visited account and log ID, then sends through buildWithOutTrack, so the
     * event is not built by this class's buildTrack.
     */
    public static void trackWithOutLink(final BaseCalendarTracker trackEntity, final String calVisit, final String calUserNo, final String transId) {
        // The setters run inside the runnable, so the tracker changes only when ThreadUtil
        // executes it; pass a tracker that the caller no longer modifies.
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                trackEntity.setCalVisit(calVisit).setVisitUserNo(calUserNo)
                        .logID(transId)
                        .buildWithOutTrack()
                        .build().track();
            }
        });
    }


    /**
     * Same as the string overload above, with visit type and account read from the role when the
     * runnable runs.
     */
    public static void trackWithOutLink(final BaseCalendarTracker trackEntity, final ICalendarRole role, final String transId) {
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                trackEntity.setCalVisit(role.visitType()).setVisitUserNo(role.getAccountNo()).logID(transId)
                        .buildWithOutTrack()
                        .build().track();
            }
        });
    }

    /**
     * Sets visit type, visited account and log ID, then builds through buildTrack so the calendar
     * JSON payload is attached before track() sends it.
     */
    public static void track(final BaseCalendarTracker trackEntity, final String calVisit, final String calUserNo, final String transId) {
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                trackEntity.setCalVisit(calVisit).setVisitUserNo(calUserNo).logID(transId)
                        .buildTrack().build().track();
            }
        });
    }


    /**
     * Role-based form of the overload above; the role is read only when the runnable runs.
     */
    public static void track(final BaseCalendarTracker trackEntity, final ICalendarRole role, final String transId) {
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                trackEntity.setCalVisit(role.visitType()).setVisitUserNo(role.getAccountNo()).logID(transId)
                        .buildTrack().build().track();
            }
        });
    }


    /**
     * Builds a response description from the code and error message; a null response is passed to
     * the two-argument respDescript as two empty strings.
     */
    public static String respDescript(ResponseInfo responseInfo) {
        if (responseInfo == null) return respDescript("", "");
        return respDescript(responseInfo.code, responseInfo.errMsg);
    }


}
