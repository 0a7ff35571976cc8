/*
 * Maps one row of the T_ZM_GroupInfo table to plain string fields through ORMLite, holding the
 * group that email accounts point to through their GroupID. No column here uses
 * StringFieldCryptoPersister, so every value, Pas included, is stored with ORMLite's default
 * string handling.
 */
package cn.com.talletia.lib.zm.module.account.entity.data;

import cn.com.talletia.lib.zm.base.vo.AppDataEntityShared;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Extends AppDataEntityShared rather than DefaultAppVO, which is the base the account and user
 * tables use.
 */
@DatabaseTable(tableName = "T_ZM_GroupInfo")
public class T_ZM_GroupInfo extends AppDataEntityShared {
    private static final long serialVersionUID = 6387693915004440200L;

    /** 分组表唯一标识 */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    /** 分组名称 */
    @DatabaseField(columnName = "GroupName")
    private String GroupName;

    /** 数据库名 */
    @DatabaseField(columnName = "DBName")
    private String DBName;

    /** 账号密码 */
    @DatabaseField(columnName = "Pas")
    private String Pas;

    /** 创建时间 */
    @DatabaseField(columnName = "CreateDate")
    private String CreateDate;

    /** 创建人 */
    @DatabaseField(columnName = "CreateBy")
    private String CreateBy;

    /** 最后更新时间 */
    @DatabaseField(columnName = "LastUpdateDate")
    private String LastUpdateDate;

    /** 最后更新人 */
    @DatabaseField(columnName = "LastUpdateBy")
    private String LastUpdateBy;

    /** 是否有效 */
    @DatabaseField(columnName = "EnabledFlag")
    private String EnabledFlag;

    /** 是否是默认组 */
    @DatabaseField(columnName = "isDefault")
    private String isDefault;

    /**
     * ID is the primary key (id = true), so ORMLite's id-based lookups, updates and deletes on
     * this table match on it.
     */
    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String dBName) {
        DBName = dBName;
    }

    public String getPas() {
        return Pas;
    }

    public void setPas(String pas) {
        Pas = pas;
    }

    /**
     * Dates are kept as plain strings; whoever fills them decides the format, since nothing here
     * parses or checks it.
     */
    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        CreateBy = createBy;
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

    public String getEnabledFlag() {
        return EnabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        EnabledFlag = enabledFlag;
    }

    /**
     * The flag is returned as stored. Unlike the email account entity, this class has no boolean
     * check, so callers decide which string marks the default group.
     */
    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
