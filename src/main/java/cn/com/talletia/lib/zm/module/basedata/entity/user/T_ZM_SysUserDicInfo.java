/*
 * ORMLite entity for the local T_ZM_SysUserDicInfo table, one row per user dictionary entry with
 * code, value, memo, audit fields and an enabled flag, all stored as text columns. Each field
 * names its column explicitly, so Java fields can be renamed without touching the schema, while
 * changing a columnName alters the table mapping. It mirrors SysUserDicInfo under longer names and
 * adds Memo and CreateDate, and nothing here converts between the two.
 */
package cn.com.talletia.lib.zm.module.basedata.entity.user;

import cn.com.talletia.lib.zm.base.vo.AppDataEntityShared;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 功能详细描述:表T_ZM_SysUserDicInfo 实体类
 *
 */
@DatabaseTable(tableName = "T_ZM_SysUserDicInfo")
public class T_ZM_SysUserDicInfo extends AppDataEntityShared {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -7465874775656277362L;

    /**
     * id = true makes ID the ORMLite identity column used for lookups, updates and deletes by ID;
     * it is not generated here, so the caller must supply it.
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;
    /**
     * The column is named UserAccoutID exactly as written, so queries filtering on it must use
     * that spelling.
     */
    @DatabaseField(columnName = "UserAccoutID")
    private String UserAccoutID;
    @DatabaseField(columnName = "Code")
    private String Code;
    @DatabaseField(columnName = "Value")
    private String Value;
    @DatabaseField(columnName = "Memo")
    private String Memo;
    /**
     * Dates are text columns, so ordering and comparison in queries are textual, which is
     * chronological only if the stored format sorts that way.
     */
    @DatabaseField(columnName = "CreateDate")
    private String CreateDate;
    @DatabaseField(columnName = "CreateBy")
    private String CreateBy;
    @DatabaseField(columnName = "LastUpdateDate")
    private String LastUpdateDate;
    @DatabaseField(columnName = "LastUpdateBy")
    private String LastUpdateBy;
    @DatabaseField(columnName = "EnabledFlag")
    private String EnabledFlag;


    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getUserAccoutID() {
        return UserAccoutID;
    }

    public void setUserAccoutID(String userAccoutID) {
        UserAccoutID = userAccoutID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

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

}
