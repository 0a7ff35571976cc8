/*
 * ORMLite entity for the T_ZM_SysBaseDataInfo table, holding one base-data entry per ID with code,
 * value, parent ID, version and audit columns, all stored as text. A row is built either empty,
 * for ORMLite to fill from a query, or from a SysBaseDataInfo. In the second case the copying
 * constructor maps that class's short field names onto these columns.
 */
package cn.com.talletia.lib.zm.module.basedata.entity.shared;

import cn.com.talletia.lib.zm.base.vo.AppDataEntityShared;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <ul>
 * <li>description:  T_ZM_SysBaseDataInfo</li>
 * <li></li>
 * <li></li>
 * </ul>
 */
@DatabaseTable(tableName = "T_ZM_SysBaseDataInfo")
public class T_ZM_SysBaseDataInfo extends AppDataEntityShared {

    /**
     * serialVersionUID : 系统基础数据信息实体
     */
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 545854514101855515L;

    /**
     * ID is the primary key, so ORMLite looks up, updates and deletes rows by this value, and two
     * entries with the same ID cannot both be stored.
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    /**
     * Filled from the source's P field by the copying constructor.
     */
    @DatabaseField(columnName = "PID")
    private String PID;

    @DatabaseField(columnName = "Code")
    private String Code;

    @DatabaseField(columnName = "Value")
    private String Value;

    /**
     * Filled from the source's VR field.
     */
    @DatabaseField(columnName = "Ver")
    private String Ver;

    /**
     * CreateDate and CreateBy have no counterpart in SysBaseDataInfo. They are filled only by
     * their setters or by ORMLite when reading a row.
     */
    @DatabaseField(columnName = "CreateDate")
    private String CreateDate;

    @DatabaseField(columnName = "CreateBy")
    private String CreateBy;

    /**
     * Not set by the copying constructor even though the source has LUD, so it stays null unless
     * setLastUpdateDate is called.
     */
    @DatabaseField(columnName = "LastUpdateDate")
    private String LastUpdateDate;

    @DatabaseField(columnName = "LastUpdateBy")
    private String LastUpdateBy;

    /**
     * Stored exactly as given; nothing in this class compares it with an enabled value.
     */
    @DatabaseField(columnName = "EnabledFlag")
    private String EnabledFlag;

    /**
     * ORMLite creates instances through this no-argument constructor when it reads rows.
     */
    public T_ZM_SysBaseDataInfo() {
        super();
    }

    /**
     * Maps C to Code, EF to EnabledFlag, ID to ID, V to Value, P to PID and VR to Ver. CreateDate,
     * CreateBy, LastUpdateDate and LastUpdateBy stay null. A null argument throws
     * NullPointerException at the first getter call.
     */
    public T_ZM_SysBaseDataInfo(SysBaseDataInfo sysBaseDataInfo) {
        this.setCode(sysBaseDataInfo.getC());
        this.setEnabledFlag(sysBaseDataInfo.getEF());
        this.setID(sysBaseDataInfo.getID());
        this.setValue(sysBaseDataInfo.getV());
        this.setPID(sysBaseDataInfo.getP());
        this.setVer(sysBaseDataInfo.getVR());
    }

    /**
     *
     * Description: 获取ID
     *
     * @return
     */
    public String getID() {
        return ID;
    }

    /**
     *
     * Description: 设置id
     *
     * @param iD
     */
    public void setID(String iD) {
        // Changing the ID of an already stored entity makes later ORMLite updates or deletes
        // address the row with the new ID, not the old one.
        ID = iD;
    }

    /**
     *
     * Description: 获取PID
     *
     * @return
     */
    public String getPID() {
        return PID;
    }

    /**
     *
     * Description: 设置PID
     *
     * @param pID
     */
    public void setPID(String pID) {
        PID = pID;
    }

    /**
     *
     * Description: 获取Code
     *
     * @return
     */
    public String getCode() {
        return Code;
    }

    /**
     *
     * Description: 设置Code
     *
     * @param code
     */
    public void setCode(String code) {
        Code = code;
    }

    /**
     *
     * Description: 获取Value值
     *
     * @return
     */
    public String getValue() {
        return Value;
    }

    /**
     *
     * Description: 设置Value值
     *
     * @param value
     */
    public void setValue(String value) {
        Value = value;
    }

    /**
     *
     * Description: 获取Ver值
     *
     * @return
     */
    public String getVer() {
        return Ver;
    }

    /**
     *
     * Description: 设置Ver值
     *
     * @param ver
     */
    public void setVer(String ver) {
        Ver = ver;
    }

    /**
     *
     * Description: 获取CreateDate
     *
     * @return
     */
    public String getCreateDate() {
        return CreateDate;
    }

    /**
     *
     * Description: 设置CreateDate
     *
     * @param createDate
     */
    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     *
     * Description: 获取CreateBy
     *
     * @return
     */
    public String getCreateBy() {
        return CreateBy;
    }

    /**
     *
     * Description: 设置CreateBy
     *
     * @param createBy
     */
    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    /**
     *
     * Description: 获取LastUpdateDate
     *
     * @return
     */
    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    /**
     *
     * Description: 设置LastUpdateDate
     *
     * @param lastUpdateDate
     */
    public void setLastUpdateDate(String lastUpdateDate) {
        LastUpdateDate = lastUpdateDate;
    }

    /**
     *
     * Description: 获取LastUpdateBy
     *
     * @return
     */
    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    /**
     *
     * Description: 设置LastUpdateBy
     *
     * @param lastUpdateBy
     */
    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }

    /**
     *
     * Description: 获取EnabledFlag
     *
     * @return
     */
    public String getEnabledFlag() {
        return EnabledFlag;
    }

    /**
     *
     * Description: 设置EnabledFlag
     *
     * @param enabledFlag
     */
    public void setEnabledFlag(String enabledFlag) {
        EnabledFlag = enabledFlag;
    }
}
