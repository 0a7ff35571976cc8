/*
 * Maps one row of the T_ZM_EMailAccount table through ORMLite annotations: an email account with
 * its group, server, database and flag columns. The email, name, employee number, password, mail
 * name, database name and T columns are written and read through StringFieldCryptoPersister, while
 * the id and flag columns use ORMLite's default string storage. Getters return the in-memory field
 * as it is, with two exceptions: getEMail passes the value through
 * StringFieldCryptoPersister.decrypt, and getUEN replaces null with an empty string. The boolean
 * helpers turn the string flag columns into true or false, and the list display name comes from
 * converting the entity to EMailAccountInfo.
 */
package cn.com.talletia.lib.zm.module.account.entity.data;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.lib.zm.base.vo.DefaultAppVO;
import cn.com.talletia.lib.zm.commonutils.EmailAccountOperationUtil;
import cn.com.talletia.lib.zm.commonutils.UserInfoUtil;
import cn.com.talletia.lib.zm.commonutils.enums.enumIsDefault;
import cn.com.talletia.lib.zm.commonutils.enums.enumIsPublicMail;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "T_ZM_EMailAccount")
public class T_ZM_EMailAccount extends DefaultAppVO {
    private static final long serialVersionUID = -5233394796745805614L;
    /**
     * 是否是默认邮件账号
     */
    @DatabaseField(columnName = "isDefault")
    private String isDefault;

    /** 邮件账号表id */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    /** 分组表id */
    @DatabaseField(columnName = "GroupID")
    private String GroupID;

    /** 邮箱地址 */
    @DatabaseField(columnName = "EMail", persisterClass = StringFieldCryptoPersister.class)
    private String EMail;

    /** 账号用户名 */
    @DatabaseField(columnName = "Name", persisterClass = StringFieldCryptoPersister.class)
    private String Name;

    /** 工号 */
    @DatabaseField(columnName = "UEN", persisterClass = StringFieldCryptoPersister.class)
    private String UEN;

    /** 账号密码 */
    @DatabaseField(columnName = "Pas", persisterClass = StringFieldCryptoPersister.class)
    private String Pas;

    /**
     * 邮件客户端接收服务器地址名称
     */
    @DatabaseField(columnName = "MailName", persisterClass = StringFieldCryptoPersister.class)
    private String MailName;

    /** 接收服务器地址id */
    @DatabaseField(columnName = "MailServerID")
    private String MailServerID;

    /** 数据库名称 */
    @DatabaseField(columnName = "DBName", persisterClass = StringFieldCryptoPersister.class)
    private String DBName;

    /**
     * 是否使用邮件功能
     */
    @DatabaseField(columnName = "IsUseMail")
    private String IsUseMail;

    /**
     * 是否使用企业通讯录
     */
    @DatabaseField(columnName = "IsENTAddressBook")
    private String IsENTAddressBook;

    /**
     * 企业通讯录邮件账号ID
     */
    @DatabaseField(columnName = "EABEMailAccountID")
    private String EABEMailAccountID;
    
    /**
     * 是否是公共邮件
     */
    @DatabaseField(columnName = "isPubMail", defaultValue = "0")
    private String isPubMail;
    
    /**
     * Column T is exposed only through getToken and setToken. Like EMail and Pas, it is stored
     * through StringFieldCryptoPersister.
     */
    @DatabaseField(columnName = "T", persisterClass = StringFieldCryptoPersister.class)
    private String T;

    public T_ZM_EMailAccount() {
        super();
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * ID is the primary key (id = true), so ORMLite's id-based queries, updates and deletes on
     * this table match on this value.
     */
    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    /**
     * Unlike the other getters, this one does not return the raw field. It returns
     * StringFieldCryptoPersister.decrypt applied to the field, with the stored value passed as
     * both arguments. setEMail stores its argument unchanged.
     */
    public String getEMail() {
        return StringFieldCryptoPersister
                .decrypt(EMail, EMail);
    }

    public void setEMail(String eMail) {
        EMail = eMail;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * @return 工号
     */
    public String getUEN() {
        // A missing employee number comes back as "" rather than null, so callers can compare or
        // concatenate it without a null check.
        return UEN == null ? "" : UEN;
    }

    /**
     * @param UEN 工号
     */
    public void setUEN(String UEN) {
        this.UEN = UEN;
    }

    public String getPas() {
        return Pas;
    }

    /**
     * 设置处理过的账号密码
     * 
     * @param pas
     */
    public void setPas(String pas) {
        // The value is stored as given, so the caller must pass the already processed password;
        // setTruePas is the method that takes the raw value.
        this.Pas = pas;
    }

    /**
     * 设置未处理的真实用户名和密码
     * 
     * @param _truePas
     */
    @SuppressWarnings("deprecation")
    public void setTruePas(String _truePas, String sEmail) {
        // The raw value goes into Name unchanged. Pas receives UserInfoUtil's result for that same
        // value combined with sEmail, so both fields are overwritten together from one input.
        this.Name = _truePas;
        this.Pas = UserInfoUtil.getEncryptEmployeeNoAndPaswordString(_truePas, sEmail);
    }

    public String getMailName() {
        return MailName;
    }

    public void setMailName(String mailName) {
        MailName = mailName;
    }

    public String getMailServerID() {
        return MailServerID;
    }

    public void setMailServerID(String mailServerID) {
        MailServerID = mailServerID;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String dBName) {
        DBName = dBName;
    }

    public String getIsUseMail() {
        return IsUseMail;
    }

    public void setIsUseMail(String isUseMail) {
        IsUseMail = isUseMail;
    }

    public String getIsENTAddressBook() {
        return IsENTAddressBook;
    }

    public void setIsENTAddressBook(String isENTAddressBook) {
        IsENTAddressBook = isENTAddressBook;
    }

    public String getEABEMailAccountID() {
        return EABEMailAccountID;
    }

    public void setEABEMailAccountID(String eABEMailAccountID) {
        EABEMailAccountID = eABEMailAccountID;
    }

    public String getIsPubMail() {
        return isPubMail;
    }

    public void setIsPubMail(String isPubMail) {
        this.isPubMail = isPubMail;
    }

    public String getDisplayNameInListWithLanuage() {
        // The entity is first converted to EMailAccountInfo, and the display text is produced by
        // that class rather than by this one.
        EMailAccountInfo emailAccount = EmailAccountOperationUtil.tZMEMailAccountConversionEMailAccountInfo(this);
        // A failed conversion gives an empty string instead of null, so list rendering always
        // receives a non-null value from this branch.
        if(emailAccount == null) {
            return "";
        }

        String name = emailAccount.getDisplayNameInListWithLanuage();
        // Logs the resolved name at debug level under the tag "LRM" on every call.
        LogTools.d("LRM","T_ZM_EMailAccount=="  + name);
        return name;
    }
    
    public boolean isPubMail() {
        // The constant is on the left side of equals, so a null isPubMail field yields false
        // rather than throwing.
        return enumIsPublicMail.PUBLICMAIL.toString().equals(getIsPubMail());
    }

    public boolean isDefault() {
        // As with isPubMail, a null or unrecognised isDefault value yields false.
        return enumIsDefault.DEFAULT.toString().equals(getIsDefault());
    }
    
    public boolean isUseENTAddressBook() {
        // Only the exact string "1" counts as true; "0", null or any other text gives false.
        return "1".equals(getIsENTAddressBook());
    }
    
    public boolean isUserEMail() {
        // The same "1"-only rule applies to IsUseMail, so a null column means mail use is off.
        return "1".equals(getIsUseMail());
    }

    public String getToken() {
        return T;
    }

    /**
     * Returns this so the token can be set in a call chain.
     */
    public T_ZM_EMailAccount setToken(String token) {
        this.T = token;
        return this;
    }
}
