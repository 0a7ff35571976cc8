/*
 * Holds one mail-server definition as a row of the T_ZM_MailServer table: a name, a type, flags
 * kept as strings, a domain address, a logo path and an int sort order. Two lists, one of
 * T_ZM_SMTPPOPServerInfo and one of T_ZM_ZMailServerInfo, are kept in memory only. They carry no
 * DatabaseField annotation, so ORMLite does not store them, and both are null on an instance until
 * a caller sets them. The two list setters return this so they can be chained.
 */
package cn.com.talletia.lib.zm.entity.dataentity;

import cn.com.talletia.lib.zm.base.vo.DefaultAppVO;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * ClassName: T_ZM_MailServer
 * <p>
 * 【邮件服务】
 */
@DatabaseTable(tableName = "T_ZM_MailServer")
public class T_ZM_MailServer extends DefaultAppVO {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 8618642602580757567L;

    /**
     * Field ID 缺省 主键
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;
    /**
     * 邮箱服务器名称
     */
    @DatabaseField(columnName = "Name")
    private String Name;
    /**
     * 邮箱服务器类型
     */
    @DatabaseField(columnName = "MailServerType")
    private String MailServerType;
    /**
     * 是否使用 邮件
     */
    @DatabaseField(columnName = "IsUseMail")
    private String IsUseMail;
    /**
     * 是否是通讯录通过LDAP
     */
    @DatabaseField(columnName = "IsENTAddressBook")
    private String IsENTAddressBook;
    /**
     * 创建原因   是否是用户创建
     */
    @DatabaseField(columnName = "IsCreateByUser")
    private String IsCreateByUser;

    /**
     * 域名地址
     */
    @DatabaseField(columnName = "MailAddress")
    private String MailAddress;

    /**
     * 邮箱服务器LOGO
     */
    @DatabaseField(columnName = "IMGPath")
    private String IMGPath;

    /**
     * 排序
     */
    @DatabaseField(columnName = "OrderNum")
    private int OrderNum;

    /**
     * Not a database column. T_ZM_SMTPPOPServerInfo rows point back to a server through their
     * MailServerID column, but nothing here fills this list; callers must set it.
     */
    private List<T_ZM_SMTPPOPServerInfo> smtppopServerInfoList;
    private List<T_ZM_ZMailServerInfo> zMailServerInfoList;

    public List<T_ZM_SMTPPOPServerInfo> getSmtppopServerInfoList() {
        return smtppopServerInfoList;
    }

    /**
     * Returns this, allowing calls such as new
     * T_ZM_MailServer().setSmtppopServerInfoList(a).setzMailServerInfoList(b).
     */
    public T_ZM_MailServer setSmtppopServerInfoList(List<T_ZM_SMTPPOPServerInfo> smtppopServerInfoList) {
        this.smtppopServerInfoList = smtppopServerInfoList;
        return this;
    }

    public List<T_ZM_ZMailServerInfo> getzMailServerInfoList() {
        return zMailServerInfoList;
    }

    /**
     * Chains the same way as setSmtppopServerInfoList; the list is stored by reference as passed.
     */
    public T_ZM_MailServer setzMailServerInfoList(List<T_ZM_ZMailServerInfo> zMailServerInfoList) {
        this.zMailServerInfoList = zMailServerInfoList;
        return this;
    }

    public String getID() {
        return ID;
    }

    public String getIMGPath() {
        return IMGPath;
    }

    public void setIMGPath(String IMGPath) {
        this.IMGPath = IMGPath;
    }

    public String getMailAddress() {
        return MailAddress;
    }

    public void setMailAddress(String mailAddress) {
        MailAddress = mailAddress;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMailServerType() {
        return MailServerType;
    }

    public void setMailServerType(String mailServerType) {
        MailServerType = mailServerType;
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

    public String getIsCreateByUser() {
        return IsCreateByUser;
    }

    public void setIsCreateByUser(String isCreateByUser) {
        IsCreateByUser = isCreateByUser;
    }

    /**
     * A primitive int, so a server whose sort order was never set reads as 0 rather than null.
     */
    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }
}
