/*
 * Builds an alarm for one reminder. It copies the reminder's fields from a RemindInfo and holds
 * the trigger time in epoch milliseconds. A string trigger time goes through TimeZoneUtil to a
 * Calendar and then to milliseconds. setStartTime(String) parses with DateFormatUtil instead.
 * toString prints the start time formatted back to text.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information;

import android.util.Log;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;

import java.text.ParseException;
import java.util.Date;

public class AlarmBean {
    /**
     * Derived from the event id hash plus the trigger time; see the long constructor.
     */
    private long alarmBeanId;
    @Override
    public String toString() {
        return "AlarmBean [alarmBeanId=" + alarmBeanId
                + ", startTime=" + getStartTimeString() + ", content=" + content + ", title=" + title + ", remindId="
                + remindId + ", eventId=" + eventId + ", isInterval=" + isInterval + ", createBy=" + createBy
                + ", createDate=" + createDate + ", lastUpdateDate=" + lastUpdateDate + ", lastUpdateBy=" + lastUpdateBy
                + ", enabledFlag=" + enabledFlag + ", emailAccountID=" + emailAccountID + "]";
    }

    private String content;
    private String title;
    private String remindId;

    /**
     * Logs the raw input, then takes the milliseconds of the Calendar that TimeZoneUtil gives for
     * it.
     */
    private static long parseTime(String alarmTime) {
        Log.i("Alarm", "alarmTime=" + alarmTime);
        return TimeZoneUtil.getCalendar(alarmTime).getTimeInMillis();
    }

    private String eventId;

    /**
     * Trigger time in epoch milliseconds; getStartTimeString formats it for display.
     */
    private long startTime;

    private boolean isInterval;// 是否间隔提醒

    private String createBy;

    private String createDate;

    private String lastUpdateDate;

    private String lastUpdateBy;

    private String enabledFlag;

    private String emailAccountID;

    public AlarmBean(RemindInfo remindInfo, String arrivalTime) {
        // Parses the string first, then passes the milliseconds on to the long constructor.
        this(remindInfo, parseTime(arrivalTime));
    }

    public AlarmBean(RemindInfo remindInfo, long arrivalTime) {
        String eventId = remindInfo.getEID();
        // With no event id the object keeps its defaults: id 0, start 0, isInterval false and
        // every string null.
        if (eventId == null) return;

        // The int hash is widened to long and added to the time. For example, a hash of 5 and a
        // time of 1700 give the id 1705.
        this.setAlarmBeanId(eventId.hashCode() + arrivalTime);
        this.setRemindId(remindInfo.getID());
        this.setEventId(eventId);
        this.setStartTime(arrivalTime);
        this.setTitle(remindInfo.getTitle());
        this.setContent(remindInfo.getContent());
        // Any interval above zero counts as an interval reminder; zero or a negative value does
        // not.
        this.setInterval(remindInfo.getInterval() > 0);
        this.setLastUpdateBy(remindInfo.getLastUpdateBy());
        this.setLastUpdateDate(remindInfo.getLastUpdateDate());
        this.setCreateBy(remindInfo.getCreateBy());
        this.setCreateDate(remindInfo.getCreateDate());
        this.setEmailAccountID(remindInfo.getEmailAccountID());
        this.setEnabledFlag(remindInfo.getEnabledFlag());
    }

    public String getEventId() {
        return this.eventId;
    }
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getStartTime() {
        return this.startTime;
    }
    public String getStartTimeString() {
        // Turns the stored milliseconds back into text through DateFormatUtil.
        return DateFormatUtil.format(new Date(this.getStartTime()));
    }

    public void setStartTime(String timeStr) {
        try {
            // If parsing fails, the stack trace is printed and startTime keeps its previous value.
            this.setStartTime(DateFormatUtil.parse(timeStr).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getContent() {
        return this.content;
    }
    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemindId() {
        return this.remindId;
    }
    public void setRemindId(String remindId) {
        this.remindId = remindId;
    }

    public long getAlarmBeanId() {
        return this.alarmBeanId;
    }

    public void setAlarmBeanId(long alarmBeanId) {
        this.alarmBeanId = alarmBeanId;
    }

    public boolean isInterval() {
        return this.isInterval;
    }

    public void setInterval(boolean isInterval) {
        this.isInterval = isInterval;
    }

    public String getCreateBy() {
        return this.createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLastUpdateDate() {
        return this.lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getLastUpdateBy() {
        return this.lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public String getEnabledFlag() {
        return this.enabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public String getEmailAccountID() {
        return this.emailAccountID;
    }

    public void setEmailAccountID(String emailAccountID) {
        this.emailAccountID = emailAccountID;
    }


}
