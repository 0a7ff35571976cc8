package cn.com.talletia.lib.zm.entity.dataentity;

import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.lib.zm.base.vo.AppDataEntityUser;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ClassName: T_ZM_DataStartTimeInfo
 * <p>
 * MO 数据同步的开始时间
 */
@DatabaseTable(tableName = "T_ZM_DataStartTimeInfo")
public class T_ZM_DataStartTimeInfo extends AppDataEntityUser{

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 7129679607264772944L;

    /**
     * Field ID 缺省 主键ID
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    /**
     * 提取变量名
     */
    @DatabaseField(columnName = "Key", index = true)
    private String Key;

    /**
     * 提取变量值
     */
    @DatabaseField(columnName = "Value")
    private String Value;

    /**
     * 提取类型
     */
    @DatabaseField(columnName = "MailType", index = true)
    private String MailType;

    /**
     * 关联邮箱设置id
     */
    @DatabaseField(columnName = "MID")
    private String MID;

    /**
     * Field EMailAccountID 缺省
     */
    @DatabaseField(columnName = "EMailAccountID", persisterClass = StringFieldCryptoPersister.class)
    private String EMailAccountID;

    /**
     * 排除侦听循环范围内
     */
    @DatabaseField(columnName = "InterruptedX")
    private String InterruptedX;

    /**
     * 前端搜索中断
     */
    @DatabaseField(columnName = "InterruptedS")
    private String InterruptedS;

    /**
     * 获取 主键ID
     *
     * @return ID 主键ID
     */
    public String getID() {
        // ID is the primary key column. Nothing in this class generates it.
        return ID;
    }

    /**
     * 设置 主键ID
     *
     * @param ID 主键ID
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * 获取 提取变量名
     *
     * @return Key 提取变量名
     */
    public String getKey() {
        return Key;
    }

    /**
     * 设置 提取变量名
     *
     * @param key 提取变量名
     */
    public void setKey(String key) {
        Key = key;
    }

    /**
     * 获取提取变量值
     *
     * @return Value 提取变量值
     */
    public String getValue() {
        return Value;
    }

    /**
     * 设置 提取变量值
     *
     * @param Value 提取变量值
     */
    public void setValue(String Value) {
        this.Value = Value;
    }

    /**
     * 获取 提取类型
     *
     * @return MailType 提取类型
     */
    public String getMailType() {
        return MailType;
    }

    /**
     * 设置 提取类型
     *
     * @param mailType 提取类型
     */
    public void setMailType(String mailType) {
        MailType = mailType;
    }

    /**
     * 获取 关联邮箱设置id
     *
     * @return MID 关联邮箱设置id
     */
    public String getMID() {
        return MID;
    }

    /**
     * 设置 关联邮箱设置id
     *
     * @param MID 关联邮箱设置id
     */
    public void setMID(String MID) {
        this.MID = MID;
    }

    /**
     * 获取 EMailAccountID
     *
     * @return EMailAccountID
     */
    public String getEMailAccountID() {
        return EMailAccountID;
    }

    /**
     * 设置 EMailAccountID
     *
     * @param EMailAccountID EMailAccountID
     */
    public void setEMailAccountID(String EMailAccountID) {
        this.EMailAccountID = EMailAccountID;
    }

    public String getInterruptedX() {
        return InterruptedX;
    }

    public void setInterruptedX(String interruptedX) {
        InterruptedX = interruptedX;
    }

    public String getInterruptedS() {
        return InterruptedS;
    }

    public void setInterruptedS(String interruptedS) {
        InterruptedS = interruptedS;
    }

    /**
     * ORMLite needs this no-arg constructor to build entities from rows.
     */
    public T_ZM_DataStartTimeInfo() {
    }

    /**
     * ID, Key, EMailAccountID and both Interrupted fields stay null. Key and MailType are indexed
     * columns in this table, unlike in T_ZM_DataEndTimeInfo. ID is the primary key and must be set
     * by the caller before the entity is stored.
     */
    public T_ZM_DataStartTimeInfo(String value, String mailType, String mid) {
        this.Value = value;
        this.MailType = mailType;
        this.MID = mid;
    }
}
