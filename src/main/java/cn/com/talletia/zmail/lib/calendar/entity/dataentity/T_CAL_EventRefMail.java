/*
 * Maps a link row between an event and a mail in table T_CAL_EventRefMail, keeping both the local
 * IDs (EventID, MailID) and the server IDs (EventServerID, MailServerID). Its sync state comes
 * from the enabled flag inherited from CalendarCommitEntity: hasDeleteOnServer returns
 * isNotEnable() and notDeleteOnServer returns isEnable(). T_CAL_EventRefMail_Temp builds instances
 * of this class field by field.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import cn.com.talletia.zmail.lib.calendar.entity.CalendarCommitEntity;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ISyncNewDataFace;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 描述：日程关联邮件实体
 */
@DatabaseTable(tableName = "T_CAL_EventRefMail")
public class T_CAL_EventRefMail extends CalendarCommitEntity implements ISyncNewDataFace {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -5948197682772100181L;

    /**
     * None of these columns has an index, unlike the event ID columns of
     * T_CAL_EventRefInviteStatus.
     */
    @DatabaseField(columnName = "EventID")
    private String EventID;
    @DatabaseField(columnName = "MailID")
    private String MailID;
    @DatabaseField(columnName = "BID")
    private String BID;
    @DatabaseField(columnName = "EventServerID")
    private String EventServerID;
    @DatabaseField(columnName = "MailServerID")
    private String MailServerID;

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String eventID) {
        EventID = eventID;
    }

    public String getMailID() {
        return MailID;
    }

    public void setMailID(String mailID) {
        MailID = mailID;
    }

    public String getBID() {
        return BID;
    }

    public void setBID(String bID) {
        BID = bID;
    }

    public String getEventServerID() {
        return EventServerID;
    }

    public void setEventServerID(String eventServerID) {
        EventServerID = eventServerID;
    }

    public String getMailServerID() {
        return MailServerID;
    }

    public void setMailServerID(String mailServerID) {
        MailServerID = mailServerID;
    }

    /**
     * Delegates to the inherited enabled-flag check, so marking the row not enabled is what makes
     * sync treat it as deleted.
     */
    @Override
    public boolean hasDeleteOnServer() {
        return isNotEnable();
    }

    @Override
    public boolean notDeleteOnServer() {
        return isEnable();
    }
}
