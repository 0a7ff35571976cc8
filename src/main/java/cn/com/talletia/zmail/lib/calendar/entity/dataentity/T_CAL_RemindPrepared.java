/*
 * Maps a prepared reminder row, keyed uniquely by RemindID and linked to an event by EventId;
 * Title is kept through StringFieldCryptoPersister. A row is filled either from an AlarmBean by
 * convertFromAlarmBean, which also derives ID from RemindID, or from a positional array of
 * database values by convertDbResultData2, which leaves ID untouched.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.zmail.lib.calendar.entity.CalendarBaseEntity;
import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 描述：准备提醒数据实体
 * <p>功能：<br>
 * <br>RemindID 提醒ID
 * <br>EventId 日程ID
 * <br>AlarmTime 提醒时间
 * <br> Title 提醒标题
 * <br> ID  为 RemindID 的 hashCode()
 *
 */
@DatabaseTable(tableName = "T_CAL_RemindPrepared")
public class T_CAL_RemindPrepared extends CalendarBaseEntity {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -3477716501473977740L;

    /**
     * RemindID is unique and indexed, so at most one row exists per RemindID.
     */
    @DatabaseField(columnName = "RemindID", index = true, unique = true)
    private String RemindID;//RemindID
    @DatabaseField(columnName = "EventId", index = true)
    private String EventId;// 日程ID
    @DatabaseField(columnName = "AlarmTime")
    private String AlarmTime;
    @DatabaseField(columnName = "Title", persisterClass = StringFieldCryptoPersister.class)
    private String Title;


    public String getRemindID() {
        return RemindID;
    }

    public void setRemindID(String remindID) {
        this.RemindID = remindID;
    }

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        this.EventId = eventId;
    }

    public String getAlarmTime() {
        return AlarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.AlarmTime = alarmTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    /**
     * ID is set only when both the remind ID and the event ID are non-null and non-empty;
     * otherwise ID keeps whatever it held. The derived ID is the decimal hashCode of RemindID,
     * e.g. "abc" gives "96354", so the same RemindID always yields the same ID. LastUpdateDate
     * comes from the current server time rather than from the bean, while every other value is
     * copied from the bean.
     */
    public void convertFromAlarmBean(AlarmBean bean) {
        String reminID = bean.getRemindId();
        setRemindID(reminID);
        String eid = bean.getEventId();
        if (reminID != null && eid != null && !StringUtil.isEmpty(eid) && !StringUtil.isEmpty(reminID)) {
            setID(String.valueOf(reminID.hashCode()));
        }
        setEventId(eid);
        setEMailAccountID(bean.getEmailAccountID());
        setAlarmTime(bean.getStartTimeString());
        setLastUpdateBy(bean.getLastUpdateBy());
        setLastUpdateDate(TimeZoneUtil.getCurrentServerTime());
        setCreateBy(bean.getCreateBy());
        setCreateDate(bean.getCreateDate());
        setTitle(bean.getTitle());
        setEnabledFlag(bean.getEnabledFlag());
    }

    @Override
    public String toString() {
        return "T_CAL_RemindPrepared [ID=" + ID + ", EventId=" + EventId + ", Title=" + Title + ", AlarmTime=" + AlarmTime
                + ", LastUpdateDate=" + LastUpdateDate
                + " ,RemindID=" + RemindID + ", CreateDate=" + CreateDate + ", EnabledFlag=" + EnabledFlag + "]";
    }

    /**
     * Needs at least nine values, read by position: RemindID, EventId, EMailAccountID, CreateBy,
     * CreateDate, LastUpdateDate, LastUpdateBy, EnabledFlag, Title. Extra values are ignored, and
     * a null or shorter array changes nothing. AlarmTime comes from startTimeString instead, and
     * ID is never set here.
     */
    public void convertDbResultData2(String[] rowValues, String startTimeString) {
        if (null != rowValues && rowValues.length >= 9) {
            setRemindID(rowValues[0]);
            setEventId(rowValues[1]);
            setEMailAccountID(rowValues[2]);
            setCreateBy(rowValues[3]);
            setCreateDate(rowValues[4]);
            setLastUpdateDate(rowValues[5]);
            setLastUpdateBy(rowValues[6]);
            setEnabledFlag(rowValues[7]);
            setTitle(rowValues[8]);
            setAlarmTime(startTimeString);
        }
    }
}
