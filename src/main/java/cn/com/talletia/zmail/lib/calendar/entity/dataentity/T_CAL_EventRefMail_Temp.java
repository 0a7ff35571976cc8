/*
 * Holds the same event-to-mail link columns as T_CAL_EventRefMail, but in a separate table,
 * T_CAL_EventRefMail_Temp. getT_CAL_EventRefMail copies a row into a new T_CAL_EventRefMail.
 * Unlike that class, it does not implement ISyncNewDataFace, so it has no hasDeleteOnServer or
 * notDeleteOnServer.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import android.text.TextUtils;

import cn.com.talletia.zmail.lib.calendar.entity.CalendarCommitEntity;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <p>日程关联临时邮件实体</p>
 */
@DatabaseTable(tableName = "T_CAL_EventRefMail_Temp")
public class T_CAL_EventRefMail_Temp extends CalendarCommitEntity {

    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -277861508740789435L;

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

    /**
     * Copies field by field, reading the inherited fields directly, so a column added to either
     * class is not carried over unless it is added here too. ID is the only value normalised;
     * every other field, null included, is copied as it stands.
     */
    public T_CAL_EventRefMail getT_CAL_EventRefMail() {
        T_CAL_EventRefMail eventRefMail = new T_CAL_EventRefMail();
        // TextUtils.isEmpty treats null and "" alike, so both take the else branch and give the
        // copy an ID of "".
        if (!TextUtils.isEmpty(this.ID)) {
            eventRefMail.setID(this.ID);
        } else {
            eventRefMail.setID("");
        }
        eventRefMail.setBID(BID);
        eventRefMail.setCreateBy(this.CreateBy);
        eventRefMail.setCreateDate(this.CreateDate);
        eventRefMail.setEMailAccountID(this.EMailAccountID);
        eventRefMail.setEnabledFlag(EnabledFlag);
        eventRefMail.setEventID(this.EventID);
        eventRefMail.setIsSubmit(this.IsSubmit);
        eventRefMail.setLastUpdateBy(this.LastUpdateBy);
        eventRefMail.setLastUpdateDate(this.LastUpdateDate);
        eventRefMail.setMailID(MailID);
        eventRefMail.setMailServerID(MailServerID);
        eventRefMail.setEventServerID(EventServerID);
        return eventRefMail;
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
}
