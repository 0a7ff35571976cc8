/*
 * Holds the editable state of a meeting booking: theme, password, type, start and end times in
 * milliseconds, reminder, member list, and creator and conference identifiers. It also keeps the
 * dropdown indexes that mirror the chosen end and reminder times; setShowOnUITime and
 * setShowOnUIRemidTime derive those indexes from the stored values. clone gives a copy with its
 * own member list, and hashCode covers only theme, type, times, reminder, password and members.
 */
package com.talletia.softda.sdk_ucsp.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

public class AppointMeetingBean implements Cloneable {

    private static final String TAG = "AppointMeetingBean";
    /**
     * These flags are read and written only through their accessors; clone copies them and
     * toString includes them, but hashCode ignores them.
     */
    private boolean startTimeChange;
    private boolean memberChange;
    public String callID = "";

    public String confID = "";

    //URI
    public String confUri = "";
    //会议主题
    public String meetingTheme = "";
    //会议密码
    public String meetingPassword = "";
    //主持人ID
    public String chairManID = "";
    //主持人名称
    public String chairManName = "";
    public String chairManNameEn = "";

    public int meetingType;
    //会议开始时间
    public long meetingStartTime;
    //会议结束时间
    public long meetingEndTime;
    //会议提醒时间
    public int meetingRemindTime;
    //会议成员
    public List<BookMeetingMember> members;
    //是否是自定义的结束时间，
    public boolean isSelectEndTime;
    //下拉选择 结束时间的索引，默认为第一个
    public int endTimePopPosition;
    //下拉选择 提醒时间的索引，默认为第零个
    public int remidTimePopPosition;

    //会议创建人
    public String createrDeptName;
    public String createrDeptNameEn;
    public String createrID;
    public String createrName;
    public String createrNameEn;

    private static final int ONEMINUTETIMEMILLIS = 1000 * 60;

    /**
     * Gson serializes every non-static field, private ones included, so the output also carries
     * the change flags and each member's fields.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);


    }

    /**
     * Combines seven fields by the usual multiply-by-31 scheme, so callID, confID, the URI,
     * chairman and creator fields, dropdown indexes and change flags do not affect the result.
     * Each long is folded as its high 32 bits XOR its low 32 bits, the same as Long.hashCode.
     */
    @Override
    public int hashCode() {
        int result = meetingTheme != null ? meetingTheme.hashCode() : 0;
        result = 31 * result + meetingType;
        result = 31 * result + (int) (meetingStartTime ^ (meetingStartTime >>> 32));
        result = 31 * result + (int) (meetingEndTime ^ (meetingEndTime >>> 32));
        result = 31 * result + meetingRemindTime;
        result = 31 * result + (meetingPassword != null ? meetingPassword.hashCode() : 0);
        result = 31 * result + (members != null ? members.hashCode() : 0);


        return result;
    }

    public AppointMeetingBean() {
    }

    /**
     * An empty theme or password keeps the "" default instead of storing null or "", and a null
     * list leaves members null. A non-null list is stored by reference, so later edits through the
     * caller's list show up here.
     */
    public AppointMeetingBean(String meetingTheme, int meetingType, long meetingStartTime, long meetingEndTime, int meetingRemindTime, String meetingPassword, List<BookMeetingMember> members, boolean isSelectEndTime, int endTimePopPosition, int remidTimePopPosition) {
        if (!TextUtils.isEmpty(meetingTheme)) this.meetingTheme = meetingTheme;
        this.meetingType = meetingType;
        this.meetingStartTime = meetingStartTime;
        this.meetingEndTime = meetingEndTime;
        this.meetingRemindTime = meetingRemindTime;
        if (!TextUtils.isEmpty(meetingPassword)) this.meetingPassword = meetingPassword;
        if (members != null) this.members = members;
        this.isSelectEndTime = isSelectEndTime;
        this.endTimePopPosition = endTimePopPosition;
        this.remidTimePopPosition = remidTimePopPosition;


    }

    public int getRemidTimePopPosition() {
        return remidTimePopPosition;
    }

    public void setRemidTimePopPosition(int remidTimePopPosition) {
        this.remidTimePopPosition = remidTimePopPosition;
    }

    public int getEndTimePopPosition() {
        return endTimePopPosition;
    }

    public void setEndTimePopPosition(int endTimePopPosition) {
        this.endTimePopPosition = endTimePopPosition;
    }

    public boolean isSelectEndTime() {
        return isSelectEndTime;
    }

    public void setSelectEndTime(boolean selectEndTime) {
        isSelectEndTime = selectEndTime;
    }

    public String getMeetingTheme() {
        return meetingTheme;
    }

    public void setMeetingTheme(String meetingTheme) {
        this.meetingTheme = meetingTheme;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public long getMeetingStartTime() {
        return meetingStartTime;
    }

    public void setMeetingStartTime(long meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    public long getMeetingEndTime() {
        return meetingEndTime;
    }

    public void setMeetingEndTime(long meetingEndTime) {
        this.meetingEndTime = meetingEndTime;

    }


    public int getMeetingRemindTime() {
        return meetingRemindTime;
    }

    public void setMeetingRemindTime(int meetingRemindTime) {
        this.meetingRemindTime = meetingRemindTime;
    }

    public String getMeetingPassword() {
        return meetingPassword;
    }

    public void setMeetingPassword(String meetingPassword) {
        this.meetingPassword = meetingPassword;
    }

    public List<BookMeetingMember> getMembers() {
        return members;
    }

    public void setMembers(List<BookMeetingMember> members) {
        this.members = members;
    }

    public boolean isStartTimeChange() {
        return startTimeChange;
    }

    public void setStartTimeChange(boolean startTimeChange) {
        this.startTimeChange = startTimeChange;
    }

    public boolean isMemberChange() {
        return memberChange;
    }

    public void setMemberChange(boolean memberChange) {
        this.memberChange = memberChange;
    }

    /**
     * Stores both times, then picks the end-time dropdown from their difference in milliseconds:
     * 1,800,000 gives index 0, 3,600,000 index 1, 7,200,000 index 2 and 10,800,000 index 3, each
     * clearing isSelectEndTime. Any other span, such as 90 minutes (5,400,000), sets
     * isSelectEndTime and leaves endTimePopPosition at its previous value.
     */
    public void setShowOnUITime(long startTimeShowOnUI, long endTimeShowOnUI) {
        this.meetingStartTime = startTimeShowOnUI;
        this.meetingEndTime = endTimeShowOnUI;


        // The difference is narrowed to int because a Java switch cannot take a long.
        switch ((int) (meetingEndTime - meetingStartTime)) {
            case 1000 * 60 * 30:
                this.isSelectEndTime = false;
                this.setEndTimePopPosition(0);
                break;
            case 1000 * 60 * 60:
                this.isSelectEndTime = false;
                this.setEndTimePopPosition(1);
                break;
            case 1000 * 60 * 60 * 2:
                this.isSelectEndTime = false;
                this.setEndTimePopPosition(2);

                break;
            case 1000 * 60 * 60 * 3:
                this.isSelectEndTime = false;
                this.setEndTimePopPosition(3);
                break;
            default:
                this.isSelectEndTime = true;


        }


    }

    /**
     * Maps a reminder value to its dropdown index: -1 to 0, 5 to 1, 15 to 2, 60 to 3 and 24 * 60
     * (1440) to 4. Any other value is logged but leaves remidTimePopPosition unchanged.
     */
    public void setShowOnUIRemidTime(int time) {
        UcsLog.d(TAG, "setShowOnUIRemidTime time:" + time);
        switch (time) {
            case -1:
                this.setRemidTimePopPosition(0);
                break;
            case 5:
                this.setRemidTimePopPosition(1);
                break;
            case 15:
                this.setRemidTimePopPosition(2);

                break;
            case 60:
                this.setRemidTimePopPosition(3);
                break;
            case 24 * 60:
                this.setRemidTimePopPosition(4);
        }
    }

    public void setCallONEMemberInfo() {
        if (members == null) return;

    }

    /**
     * super.clone copies every field, which would share the member list. The list is therefore
     * replaced by a new ArrayList holding a clone of each member, so edits to the copy's members
     * leave this object's members untouched. String fields stay shared, since strings cannot
     * change.
     */
    @Override
    public Object clone() {
        AppointMeetingBean selfMeetingBean = null;
        try {
            selfMeetingBean = (AppointMeetingBean) super.clone();
            if (members != null) {
                selfMeetingBean.members = new ArrayList<BookMeetingMember>();
                for (BookMeetingMember member : members) {
                    BookMeetingMember cloneMember = (BookMeetingMember) member.clone();

                    selfMeetingBean.members.add(cloneMember);
                }
            }

        } catch (CloneNotSupportedException e) {
            // Both this class and BookMeetingMember implement Cloneable, so this path is not
            // taken. If it were, clone would return null or a copy whose member list is only
            // partly filled.
            e.printStackTrace();
        }
        return selfMeetingBean;
    }
}
