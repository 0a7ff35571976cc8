/*
 * Maps the columns shared by calendar records to ORMLite fields. ID is the primary key, and the
 * create and update stamps are plain strings. EMailAccountID is stored through
 * StringFieldCryptoPersister. The enabled flag is kept as the string form of enumEnabledFlag, and
 * the helper methods write and test that string.
 */
package cn.com.talletia.zmail.lib.calendar.entity;

import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.lib.zm.base.vo.AppDataEntityShared;
import cn.com.talletia.lib.zm.commonutils.enums.enumEnabledFlag;

import com.j256.ormlite.field.DatabaseField;

/**
 * 基类保存信息
 */
public class CalendarBaseEntity extends AppDataEntityShared{

    /**
     * id = true makes ID the table's primary key, so two entities with the same ID map to the same
     * row.
     */
    @DatabaseField(columnName = "ID", id = true)
    protected String ID;

    @DatabaseField(columnName = "CreateBy")
    protected String CreateBy;

    @DatabaseField(columnName = "CreateDate")
    protected String CreateDate;

    @DatabaseField(columnName = "LastUpdateDate")
    protected String LastUpdateDate;

    @DatabaseField(columnName = "LastUpdateBy")
    protected String LastUpdateBy;

    /**
     * Persisted through StringFieldCryptoPersister rather than ORMLite's default string persister.
     */
    @DatabaseField(columnName = "EMailAccountID", persisterClass = StringFieldCryptoPersister.class)
    protected String EMailAccountID;

    /**
     * Public as well as reachable through the accessors; it holds the text of
     * enumEnabledFlag.ENABLED or NOT_ENABLE, or null before either setter has run.
     */
    @DatabaseField(columnName = "EnabledFlag")
    public String EnabledFlag;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        LastUpdateDate = lastUpdateDate;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }

    public String getEMailAccountID() {
        return EMailAccountID;
    }

    public void setEMailAccountID(String EMailAccountID) {
        this.EMailAccountID = EMailAccountID;
    }

    public String getEnabledFlag() {
        return EnabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        EnabledFlag = enabledFlag;
    }

    public void setEnable(){
        setEnabledFlag(enumEnabledFlag.ENABLED.toString());
    }
    public void setNotEnable(){
        setEnabledFlag(enumEnabledFlag.NOT_ENABLE.toString());
    }

    public boolean isEnable(){
        // Compares against the enum's string, so a null or unrecognised flag makes both isEnable
        // and isNotEnable return false.
        return enumEnabledFlag.ENABLED.toString().equals(getEnabledFlag());
    }
    public boolean isNotEnable(){
        return enumEnabledFlag.NOT_ENABLE.toString().equals(getEnabledFlag());
    }
}
