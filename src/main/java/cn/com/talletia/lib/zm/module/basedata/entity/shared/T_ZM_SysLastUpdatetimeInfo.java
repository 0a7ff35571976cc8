/*
 * ORMLite entity for the T_ZM_SysLastUpdatetimeInfo table, one row per ID pairing a name with an
 * LDT time string, a version and audit columns, all stored as text. It declares no constructor, so
 * ORMLite uses the implicit no-argument one. Every field is filled only through setters or from a
 * queried row.
 */
package cn.com.talletia.lib.zm.module.basedata.entity.shared;

import cn.com.talletia.lib.zm.base.vo.AppDataEntityShared;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <ul>
 * <li>description: 最新更新时间信息</li>
 * <li></li>
 * <li></li>
 * </ul>
 */
@DatabaseTable(tableName = "T_ZM_SysLastUpdatetimeInfo")
public class T_ZM_SysLastUpdatetimeInfo extends AppDataEntityShared {

    /**
     * serialVersionUID : 最新更新时间信息
     */
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -8753328130711156944L;

    /**
     * Primary key; saving another entity with the same ID addresses the same row.
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    /**
     * Name carries no unique constraint, so two rows may share a name under different IDs.
     */
    @DatabaseField(columnName = "Name")
    private String Name;

    /**
     * LDT is a separate column from LastUpdateDate, and setting one leaves the other unchanged.
     */
    @DatabaseField(columnName = "LDT")
    private String LDT;

    /**
     * The column is Ver, matching T_ZM_SysBaseDataInfo but not the VR column of T_ZM_SysDicInfo.
     */
    @DatabaseField(columnName = "Ver")
    private String Ver;

    /**
     * CreateDate and CreateBy are independent of LDT and LastUpdateDate, and this class never sets
     * them on its own.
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
     * Description: 设置ID
     *
     * @param iD
     */
    public void setID(String iD) {
        ID = iD;
    }

    /**
     *
     * Description: 获取名称
     *
     * @return
     */
    public String getName() {
        return Name;
    }

    /**
     *
     * Description: 设置名称
     *
     * @param name
     */
    public void setName(String name) {
        Name = name;
    }

    /**
     *
     * Description: 获取更新时间
     *
     * @return
     */
    public String getLDT() {
        return LDT;
    }

    /**
     *
     * Description: 设置更新时间
     *
     * @param lDT
     */
    public void setLDT(String lDT) {
        // Stored as given with no parsing, so whatever text format the caller uses is kept.
        LDT = lDT;
    }

    /**
     *
     * Description: 获取Ver
     *
     * @return
     */
    public String getVer() {
        return Ver;
    }

    /**
     *
     * Description: 设置Ver
     *
     * @param ver
     */

    public void setVer(String ver) {
        // Stored as text; nothing in this class compares versions.
        Ver = ver;
    }

    /**
     *
     * Description: 获取CreateDate创建时间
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
     * Description: 获取创建人
     *
     * @return
     */
    public String getCreateBy() {
        return CreateBy;
    }

    /**
     *
     * Description: 设置创建人
     *
     * @param createBy
     */
    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    /**
     *
     * Description: 获取最后更新时间
     *
     * @return
     */
    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    /**
     *
     * Description: 设置最后更新时间
     *
     * @param lastUpdateDate
     */
    public void setLastUpdateDate(String lastUpdateDate) {
        LastUpdateDate = lastUpdateDate;
    }

    /**
     *
     * Description: 获取最后更新人
     *
     * @return
     */
    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    /**
     *
     * Description: 设置最后更新人
     *
     * @param lastUpdateBy
     */
    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }

    /**
     *
     * Description: 获取enable标志
     *
     * @return
     */
    public String getEnabledFlag() {
        return EnabledFlag;
    }

    /**
     *
     * Description: 设置enable标志
     *
     * @param enabledFlag
     */
    public void setEnabledFlag(String enabledFlag) {
        // Kept as text; nothing here interprets the flag.
        EnabledFlag = enabledFlag;
    }
}
