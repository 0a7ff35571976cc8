/*
 * Maps a row of T_CAL_SystemEventType with a Name, SType, TType, UserID, BID and two colour
 * strings, plus the audit and submit fields inherited from CalendarCommitEntity. It only stores
 * and returns values.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.zmail.lib.calendar.entity.CalendarCommitEntity;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "T_CAL_SystemEventType")
public class T_CAL_SystemEventType extends CalendarCommitEntity{
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 1074869183645064948L;

    /**
     * Calls the CalendarCommitEntity constructor explicitly; ORMLite needs this no-argument
     * constructor to build rows it reads.
     */
    public T_CAL_SystemEventType() {
        super();
    }
    /**
     * No column in this class carries an index or a unique constraint.
     */
    @DatabaseField(columnName = "Name")
    private String Name;
    @DatabaseField(columnName = "SType")
    private String SType;
    @DatabaseField(columnName = "TType")
    private String TType;
    /**
     * UserID passes through StringFieldCryptoPersister when written and read, as UserID does in
     * T_CAL_LastUpdateTime.
     */
    @DatabaseField(columnName = "UserID", persisterClass = StringFieldCryptoPersister.class)
    private String UserID;
    @DatabaseField(columnName = "BID")
    private String BID;
    @DatabaseField(columnName = "Color")
    private String Color;
    @DatabaseField(columnName = "FontColor")
    private String FontColor;


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSType() {
        return SType;
    }

    public void setSType(String sType) {
        SType = sType;
    }

    public String getTType() {
        return TType;
    }

    public void setTType(String tType) {
        TType = tType;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getFontColor() {
        return FontColor;
    }

    public void setFontColor(String fontColor) {
        FontColor = fontColor;
    }

    public String getBID() {
        return BID;
    }

    public void setBID(String bID) {
        BID = bID;
    }


}
