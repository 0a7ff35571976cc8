/*
 * Maps a reminder row tied to an event through EID, with its status, type, dates, times and
 * before-type all kept as strings. The int getters parse RTime and RBeforeTime and fall back to 0.
 * getBeforeMin hands the whole entity to EventTime for its minute value. compare decides equality
 * from compareString, which uses only RTime and RBeforeTime. Sync deletion state comes from the
 * enabled flag inherited from CalendarCommitEntity.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import cn.com.talletia.android.common.util.RegexUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.entity.CalendarCommitEntity;
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ISyncNewDataFace;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 描述：提醒信息
 * <p>功能：<br>
 * <br>RSDate 开始时间
 * <br>REDate 结束时间
 * <br>RTime 提醒时间
 * <br>RBeforeTime 提醒的提前时间
 * <br>EID 日程ID
 */
@DatabaseTable(tableName = "T_CAL_RemindInfo")
public class T_CAL_RemindInfo extends CalendarCommitEntity implements ISyncNewDataFace {

    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 3851569291108017371L;

    @DatabaseField(columnName = "EID", index = true)
    private String EID;
    @DatabaseField(columnName = "RStatus")
    private String RStatus;
    @DatabaseField(columnName = "RType")
    private String RType;
    @DatabaseField(columnName = "RSDate")
    private String RSDate;
    @DatabaseField(columnName = "REDate")
    private String REDate;
    @DatabaseField(columnName = "RTime")
    private String RTime;
    @DatabaseField(columnName = "BID")
    private String BID;
    @DatabaseField(columnName = "RBeforeTime")
    private String RBeforeTime;
    @DatabaseField(columnName = "AlarmID")
    private String AlarmID;
    /**
     * The table is created with a column default of "0" for RBeforeType and intervalType.
     */
    @DatabaseField(columnName = "RBeforeType", defaultValue = "0")
    private String RBeforeType;
    @DatabaseField(columnName = "intervalType", defaultValue = "0")
    private String intervalType;

    public String getEID() {
        return EID;
    }

    public void setEID(String eID) {
        EID = eID;
    }

    public String getRStatus() {
        return RStatus;
    }

    public void setRStatus(String rStatus) {
        RStatus = rStatus;
    }

    public String getRType() {
        return RType;
    }

    public void setRType(String rType) {
        RType = rType;
    }

    public String getRSDate() {
        return RSDate;
    }

    public void setRSDate(String rSDate) {
        RSDate = rSDate;
    }

    public String getREDate() {
        return REDate;
    }

    public void setREDate(String rEDate) {
        REDate = rEDate;
    }

    public String getRTime() {
        return RTime;
    }

    /**
     * Parses RTime only when RegexUtil.isValidInteger accepts it, e.g. "15" gives 15. Any value it
     * rejects gives 0 instead of an exception from Integer.parseInt.
     */
    public int getRTimeIntValue(){
        return RegexUtil.isValidInteger(RTime)?Integer.parseInt(RTime):0;
    }

    public void setRTime(String rTime) {
        RTime = rTime;
    }

    public String getBID() {
        return BID;
    }

    public void setBID(String bID) {
        BID = bID;
    }

    public String getRBeforeTime() {
        return RBeforeTime;
    }

    /**
     * Same parse-or-0 rule as getRTimeIntValue, applied to RBeforeTime.
     */
    public int getRBeforeTimeIntValue(){
        return RegexUtil.isValidInteger(RBeforeTime)?Integer.parseInt(RBeforeTime):0;
    }

    public void setRBeforeTime(String rBeforeTime) {
        RBeforeTime = rBeforeTime;
    }

    /**
     * Leaves out AlarmID, RBeforeType and intervalType.
     */
    @Override
    public String toString() {
        return "T_CAL_RemindInfo [ID=" + ID + ", EID=" + EID + ", RStatus=" + RStatus + ", RType=" + RType + ", RSDate=" + RSDate + ", REDate=" + REDate + ", RTime=" + RTime + ", BID=" + BID + ", IsSubmit=" + IsSubmit
                + ", CreateBy=" + CreateBy + ", CreateDate=" + CreateDate + ", LastUpdateDate=" + LastUpdateDate + ", LastUpdateBy=" + LastUpdateBy + ", EnabledFlag=" + EnabledFlag + ", EMailAccountID="
                + EMailAccountID + ", RBeforeTime=" + RBeforeTime + "]";
    }

    /**
     * Resets BID, RStatus, RType, IsSubmit, EnabledFlag and EMailAccountID to fixed values; RTime,
     * RBeforeTime, EID and the dates keep what they held.
     */
    public void defaultRemind() {
        setBID("");
        setRStatus("0");
        setRType("1");
        setIsSubmit("0");
        setEnabledFlag("Y");
        setEMailAccountID("");
    }

    /**
     * 比较提醒数据
     */
    public boolean compare(String compareString) {
        // Builds compareString() and checks it for equality with the argument; a null argument
        // gives false, since equals(null) is false.
        if (this.compareString().equals(compareString)) {
            return true;
        }
        return false;
    }

    /**
     * 比较提醒数据
     */
    public boolean compare(T_CAL_RemindInfo entity) {
        // A null entity is compared with "", which never matches because compareString() always
        // starts with "T_CAL_RemindInfo [", so the result is false. Two reminders count as equal
        // whenever RTime and RBeforeTime match, even if EID, RBeforeType or intervalType differ.
        String compareString = entity != null ? entity.compareString() : "";
        if (this.compareString().equals(compareString)) {
            return true;
        }
        return false;
    }

    public String compareString() {
        StringBuilder sb=new StringBuilder();
        // A null RTime or RBeforeTime is rendered as "null". For example, RTime "10" and
        // RBeforeTime null give "T_CAL_RemindInfo [RTime=10, RBeforeTime=null]".
        sb.append("T_CAL_RemindInfo [RTime=" + RTime)
                .append(", RBeforeTime=" + RBeforeTime)
                .append("]");
        // Logs the built string at debug level under tag "LRM" on every call, including each call
        // made from compare.
        LogTools.d("LRM", sb.toString(), new Object[0]);
        return new String(sb);
    }


    public String getRBeforeType() {
        return RBeforeType;
    }

    public void setRBeforeType(String rBeforeType) {
        RBeforeType = rBeforeType;
    }

    public String getIntervalType() {
        return intervalType;
    }

    public void setIntervalType(String intervalType) {
        this.intervalType = intervalType;
    }

    /**
     * Passes this whole entity to EventTime.getEventTimeCalcBefore and returns the minute() of its
     * result.
     */
    public int getBeforeMin(){
        return EventTime.getEventTimeCalcBefore(this).minute();
    }

    /**
     * Both sync checks defer to the inherited enabled flag.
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
