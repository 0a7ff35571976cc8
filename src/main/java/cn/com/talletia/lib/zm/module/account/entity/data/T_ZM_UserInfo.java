/*
 * Maps one row of the T_ZM_UserInfo table: the user profile linked to an email account through
 * EMailAccountID. The user name, number, phone, email, display name and UEN columns go through
 * StringFieldCryptoPersister. UID and UserNO are marked useGetSet, so ORMLite reads and writes
 * those two through their getter and setter instead of the field directly. That puts setUID on the
 * load path, so every UID read from the database passes through StringFieldCryptoPersister.decrypt
 * before it reaches the field.
 */
package cn.com.talletia.lib.zm.module.account.entity.data;

import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.lib.zm.base.vo.DefaultAppVO;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "T_ZM_UserInfo")
public class T_ZM_UserInfo extends DefaultAppVO {
    private static final long serialVersionUID = 115192519056684046L;

    /** 用户信息表唯一标识 */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    /** 邮件账号表唯一标识 */
    @DatabaseField(columnName = "EMailAccountID")
    private String EMailAccountID;

    /** 用户ID */
    @DatabaseField(columnName = "UID", useGetSet = true)
    private String UID;

    /** 终端ID */
    @DatabaseField(columnName = "ComputerID")
    private String ComputerID;

    /** 用户工号 */
    @DatabaseField(columnName = "UserNO", persisterClass = StringFieldCryptoPersister.class, useGetSet = true)
    private String UserNO;

    /** 用户名 */
    @DatabaseField(columnName = "UserName", persisterClass = StringFieldCryptoPersister.class)
    private String UserName;

    /** 手机号 */
    @DatabaseField(columnName = "Mobile", persisterClass = StringFieldCryptoPersister.class)
    private String Mobile;

    /** 固定电话 */
    @DatabaseField(columnName = "TEL", persisterClass = StringFieldCryptoPersister.class)
    private String TEL;

    /** 展示姓名 */
    @DatabaseField(columnName = "UserNameDisplay", persisterClass = StringFieldCryptoPersister.class)
    private String UserNameDisplay;

    @DatabaseField(columnName = "UArea")
    private String UArea;

    /** 邮箱地址 */
    @DatabaseField(columnName = "EMail", persisterClass = StringFieldCryptoPersister.class)
    private String EMail;

    /** 是否VIP */
    @DatabaseField(columnName = "VIP")
    private String VIP;

    @DatabaseField(columnName = "IsAlpha")
    private String IsAlpha;

    @DatabaseField(columnName = "UEN", persisterClass = StringFieldCryptoPersister.class)
    private String UEN;

    /** 是否采用加密字段，1/0（是/否） */
    @DatabaseField(columnName = "IsEncrypt")
    private String IsEncrypt;

    public T_ZM_UserInfo() {
        super();
    }

    /**
     * ID is the primary key (id = true), separate from UID, which is an ordinary column.
     */
    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getEMailAccountID() {
        return EMailAccountID;
    }

    public void setEMailAccountID(String eMailAccountID) {
        EMailAccountID = eMailAccountID;
    }

    public String getUID() {
        return UID;
    }

    /**
     * Because UID uses useGetSet, ORMLite calls this method when loading a row, and the column
     * value is run through decrypt with itself as both arguments. ORMLite finds getUID and setUID
     * by the field name, so renaming either one breaks the mapping.
     */
    public void setUID(String iD) {
        UID = StringFieldCryptoPersister
                .decrypt(iD, iD);
    }

    public String getComputerID() {
        return ComputerID;
    }

    public void setComputerID(String computerID) {
        ComputerID = computerID;
    }

    /**
     * UserNO also uses useGetSet. These accessors are plain pass-throughs, and its persister still
     * applies on the way to and from the column.
     */
    public String getUserNO() {
        return UserNO;
    }

    public void setUserNO(String userNO) {
        UserNO = userNO;
    }

    /**
     * The accessors are named UName but read and write the UserName field. UserName has no
     * useGetSet, so ORMLite uses the field directly and the method names do not affect
     * persistence.
     */
    public String getUName() {
        return UserName;
    }

    public void setUName(String uName) {
        UserName = uName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String tEL) {
        TEL = tEL;
    }

    public String getEMail() {
        return EMail;
    }

    public void setEMail(String eMail) {
        EMail = eMail;
    }

    public String getUserNameDisplay() {
        return UserNameDisplay;
    }

    public void setUserNameDisplay(String userNameDisplay) {
        UserNameDisplay = userNameDisplay;
    }

    public String getUArea() {
        return UArea;
    }

    public void setUArea(String uArea) {
        UArea = uArea;
    }

    public String getUEN() {
        return UEN;
    }

    public void setUEN(String UEN) {
        this.UEN = UEN;
    }

    public String getIsAlpha() {
        return IsAlpha;
    }

    public void setIsAlpha(String isAlpha) {
        IsAlpha = isAlpha;
    }

    public String getVIP() {
        return VIP;
    }

    /**
     * Returns this so VIP can be set in a call chain.
     */
    public T_ZM_UserInfo setVIP(String VIP) {
        this.VIP = VIP;
        return this;
    }

    /**
     * Only the exact string "1" counts as true; null or any other value means false.
     */
    public boolean isEncrypt() {
        return "1".equals(IsEncrypt);
    }

    public void setIsEncrypt(String isEncrypt) {
        IsEncrypt = isEncrypt;
    }

    /**
     * Delegates to the inherited getNationalValue, so the display text is chosen in the base
     * class.
     */
    public String getDisplayNameInListWithLanuage() {
        return getNationalValue();
    }
}
