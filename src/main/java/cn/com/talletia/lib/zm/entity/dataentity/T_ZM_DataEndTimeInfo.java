package cn.com.talletia.lib.zm.entity.dataentity;

import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.lib.zm.base.vo.AppDataEntityUser;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ClassName: T_ZM_DataEndTimeInfo<br>
 * <p>
 * MO 数据同步的结束时间
 */
@DatabaseTable(tableName = "T_ZM_DataEndTimeInfo")
public class T_ZM_DataEndTimeInfo extends AppDataEntityUser {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 6875187839801640819L;

    /**
     * Field ID 缺省 主键ID
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    /**
     *提取变量名
     */
    @DatabaseField(columnName = "Key")
    private String Key;

    /**
     *提取变量值
     */
    @DatabaseField(columnName = "Value")
    private String Value;

    /**
     *提取类型
     */
    @DatabaseField(columnName = "MailType")
    private String MailType;

    /**
     *关联邮箱设置id
     */
    @DatabaseField(columnName = "MID")
    private String MID;

    /**
     * This value is read and written through StringFieldCryptoPersister instead of ORMLite's
     * default string handling.
     */
    @DatabaseField(columnName = "EMailAccountID",persisterClass = StringFieldCryptoPersister.class)
    private String EMailAccountID;

    /**
     * 获取 主键ID
     *
     * @return ID 主键ID
     */
    public String getID() {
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
     *  设置 提取变量名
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
     *Field EMailAccountID 缺省
     *
     * @return EMailAccountID
     */
    public String getEMailAccountID() {
        return EMailAccountID;
    }

    /**
     * Field EMailAccountID 设置
     *
     * @param EMailAccountID EMailAccountID
     */
    public void setEMailAccountID(String EMailAccountID) {
        this.EMailAccountID = EMailAccountID;
    }

    /**
     * ORMLite needs this no-arg constructor to build entities from rows.
     */
    public T_ZM_DataEndTimeInfo() {
    }

    /**
     *
     * @param value 提取变量值
     * @param mailType 提取类型
     * @param mid 关联邮箱设置id
     */
    public T_ZM_DataEndTimeInfo(String value, String mailType, String mid) {
        // ID, Key and EMailAccountID stay null here. ID is the primary key, so the caller must set
        // it before the entity is stored.
        this.Value = value;
        this.MailType = mailType;
        this.MID = mid;
    }
}
