/*
 * ORMLite entity for the T_ZM_SysDicInfo table, holding one dictionary entry per ID with code,
 * value, version, memo and audit columns as text. Value alone goes through
 * StringFieldCryptoPersister when ORMLite writes and reads it, so its stored form is whatever that
 * persister produces. The copying constructor maps a SysDicInfo's short field names onto these
 * columns.
 */
package cn.com.talletia.lib.zm.module.basedata.entity.shared;

import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.lib.zm.base.vo.AppDataEntityShared;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <ul>
 * <li>description: 字典信息</li>
 * <li></li>
 * <li></li>
 * </ul>
 */
@DatabaseTable(tableName = "T_ZM_SysDicInfo")
public class T_ZM_SysDicInfo extends AppDataEntityShared {

    /**
     * serialVersionUID : 字典信息
     */
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -1757204569461230752L;

    /**
     * Primary key; ORMLite finds, updates and deletes rows by this value.
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    @DatabaseField(columnName = "Code")
    private String Code;

    /**
     * Only this column uses a custom persister, and the others are stored as plain text. Code that
     * reads the table without ORMLite therefore sees Value in the persister's stored form.
     */
    @DatabaseField(columnName = "Value", persisterClass = StringFieldCryptoPersister.class)
    private String Value;

    /**
     * Named VR here, unlike the Ver column of T_ZM_SysBaseDataInfo, so queries by column name must
     * use VR.
     */
    @DatabaseField(columnName = "VR")
    private String VR;

    /**
     * SysDicInfo has no matching field, so Memo is filled only by setMemo or by ORMLite when
     * reading a row.
     */
    @DatabaseField(columnName = "Memo")
    private String Memo;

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
     * Description: 字典信息构造函数
     */
    public T_ZM_SysDicInfo() {
        // ORMLite uses this no-argument constructor when building entities from query results.
        super();
    }

    /**
     * Maps C to Code, EF to EnabledFlag, ID to ID, V to Value, VR to VR and LUD to LastUpdateDate.
     * Memo, CreateDate, CreateBy and LastUpdateBy stay null. A null argument throws
     * NullPointerException at the first getter call.
     */
    public T_ZM_SysDicInfo(SysDicInfo sysDicInfo) {
        this.setCode(sysDicInfo.getC());
        this.setEnabledFlag(sysDicInfo.getEF());
        this.setID(sysDicInfo.getID());
        this.setValue(sysDicInfo.getV());
        this.setVR(sysDicInfo.getVR());
        this.setLastUpdateDate(sysDicInfo.getLUD());
    }

    /**
     *
     * Description: 获取字典ID
     *
     * @return
     */
    public String getID() {
        return ID;
    }

    /**
     *
     * Description: 设置字典ID
     *
     * @param iD
     */
    public void setID(String iD) {
        ID = iD;
    }

    /**
     *
     * Description: 获取字典编码
     *
     * @return
     */
    public String getCode() {
        return Code;
    }

    /**
     *
     * Description: 设置字典编码
     *
     * @param code
     */
    public void setCode(String code) {
        Code = code;
    }

    /**
     *
     * Description: 获取字典编码值
     *
     * @return
     */
    public String getValue() {
        return Value;
    }

    /**
     *
     * Description: 设置字典编码值
     *
     * @param value
     */
    public void setValue(String value) {
        // The field holds the in-memory string; the persister's conversion applies only when
        // ORMLite writes or reads the column.
        Value = value;
    }

    /**
     *
     * Description: 获取字典备注
     *
     * @return
     */
    public String getMemo() {
        return Memo;
    }

    /**
     *
     * Description: 设置字典备注
     *
     * @param memo
     */
    public void setMemo(String memo) {
        Memo = memo;
    }

    /**
     *
     * Description: 字典创建时间
     *
     * @return
     */
    public String getCreateDate() {
        return CreateDate;
    }

    /**
     *
     * Description: 字典创建时间
     *
     * @param createDate
     */
    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     *
     * Description: 字典创建人
     *
     * @return
     */
    public String getCreateBy() {
        return CreateBy;
    }

    /**
     *
     * Description: 字典创建人
     *
     * @param createBy
     */
    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    /**
     *
     * Description: 字典最后更新时间
     *
     * @return
     */
    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    /**
     *
     * Description: 字典最后更新时间
     *
     * @param lastUpdateDate
     */
    public void setLastUpdateDate(String lastUpdateDate) {
        LastUpdateDate = lastUpdateDate;
    }

    /**
     *
     * Description: 获取最后字典更新人
     *
     * @return
     */
    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    /**
     *
     * Description: 设置字典最后更新人
     *
     * @param lastUpdateBy
     */
    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }

    /**
     *
     * Description: 字典是否有效
     *
     * @return
     */
    public String getEnabledFlag() {
        return EnabledFlag;
    }

    /**
     *
     * Description: 设置字典是否有效
     *
     * @param enabledFlag
     */
    public void setEnabledFlag(String enabledFlag) {
        // Kept as text; nothing in this class interprets the flag.
        EnabledFlag = enabledFlag;
    }

    /**
     *
     * Description: 字典版本号
     *
     * @return
     */
    public String getVR() {
        return VR;
    }

    /**
     *
     * Description: 设置字典版本号
     *
     * @param vr
     */
    public void setVR(String vr) {
        // Kept as given; nothing here compares versions.
        VR = vr;
    }
}
