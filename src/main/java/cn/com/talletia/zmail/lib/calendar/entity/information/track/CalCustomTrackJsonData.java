/*
 * Holds the calendar-specific values that BaseCalendarTracker.buildTrack sets before it serializes
 * this object with JsonUtil.toJson as the event's custom JSON data, next to the fields inherited
 * from CustomTrackJsonData.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track;

import cn.com.talletia.app.base.track.CustomTrackJsonData;

public class CalCustomTrackJsonData extends CustomTrackJsonData {
    /**
     * The tracker sets each of these only when its own value is non-empty, except
     * schedule_version, which it always sets.
     */
    private String category_type, schedule_version, state;
    private String visit_userNo; //被查看人的账号

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public String getSchedule_version() {
        return schedule_version;
    }

    public void setSchedule_version(String schedule_version) {
        this.schedule_version = schedule_version;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getResponse_desc() {
        return response_desc;
    }

    public void setResponse_desc(String response_desc) {
        this.response_desc = response_desc;
    }

    private String response_desc;


    /**
     * The class has no getter for visit_userNo; BaseCalendarTracker sets it from its visited
     * account when that account is non-empty.
     */
    public void setVisitUserNo(String visitUserNo) {
        this.visit_userNo = visitUserNo;
    }
}
