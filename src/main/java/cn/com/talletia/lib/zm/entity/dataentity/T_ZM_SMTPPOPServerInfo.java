/*
 * Stores the SMTP, POP3 and IMAP host, port and SSL settings as one row of the
 * T_ZM_SMTPPOPServerInfo table, tied to a T_ZM_MailServer through MailServerID. Ports are kept as
 * strings, so callers have to parse them. The three SSL flags are stored as strings but read back
 * as booleans, and only the exact value "1" reads as true, so null, "0", "true" or " 1" all read
 * as false. Because the setters take a String and the getters return a boolean, the raw stored
 * flag cannot be read back through this class.
 */
package cn.com.talletia.lib.zm.entity.dataentity;

import cn.com.talletia.lib.zm.base.vo.DefaultAppVO;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ClassName: T_ZM_SMTPPOPServerInfo
 * <p>
 * 【邮件sever信息】
 */
@DatabaseTable(tableName = "T_ZM_SMTPPOPServerInfo")
public class T_ZM_SMTPPOPServerInfo extends DefaultAppVO {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 8618642602580757567L;


    /**
     * Field ID 缺省 主键
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    /**
     * SMTP 服务器地址
     */
    @DatabaseField(columnName = "SMTPServer")
    private String SMTPServer;

    /**
     * POP3 服务器地址
     */
    @DatabaseField(columnName = "POP3Server")
    private String POP3Server;

    /**
     * IMAP 服务器地址
     */
    @DatabaseField(columnName = "IMAPServer")
    private String IMAPServer;

    /**
     * 协议
     */
    @DatabaseField(columnName = "Protocol")
    private String Protocol;

    /**
     * POP3端口
     */
    @DatabaseField(columnName = "POP3Port")
    private String POP3Port;

    /**
     * SMTP端口
     */
    @DatabaseField(columnName = "SMTPPort")
    private String SMTPPort;

    /**
     * IMAP端口
     */
    @DatabaseField(columnName = "IMAPPort")
    private String IMAPPort;

    /**
     * POP3SSL
     */
    @DatabaseField(columnName = "IsPOP3SSL")
    private String IsPOP3SSL;

    /**
     * SMTPSSL
     */
    @DatabaseField(columnName = "IsSMTPSSL")
    private String IsSMTPSSL;

    /**
     * IMAPSSL
     */
    @DatabaseField(columnName = "IsIMAPSSL")
    private String IsIMAPSSL;

    /**
     * 主表关联主键
     */
    @DatabaseField(columnName = "MailServerID")
    private String MailServerID;

    /**
     * Holds the ID of the owning T_ZM_MailServer as a plain string column, not an ORMLite foreign
     * field, so nothing here checks that the referenced server exists.
     */
    public String getMailServerID() {
        return MailServerID;
    }

    public void setMailServerID(String mailServerID) {
        MailServerID = mailServerID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPOP3Server() {
        return POP3Server;
    }

    public void setPOP3Server(String POP3Server) {
        this.POP3Server = POP3Server;
    }

    public String getProtocol() {
        return Protocol;
    }

    public void setProtocol(String protocol) {
        Protocol = protocol;
    }

    public String getSMTPServer() {
        return SMTPServer;
    }

    public void setSMTPServer(String SMTPServer) {
        this.SMTPServer = SMTPServer;
    }

    public String getIMAPServer() {
        return IMAPServer;
    }

    public void setIMAPServer(String IMAPServer) {
        this.IMAPServer = IMAPServer;
    }


    /**
     * The port is returned as the stored text, for example "995", and any number parsing is left
     * to the caller.
     */
    public String getPOP3Port() {
        return POP3Port;
    }

    public void setPOP3Port(String POP3Port) {
        this.POP3Port = POP3Port;
    }

    public String getSMTPPort() {
        return SMTPPort;
    }

    public void setSMTPPort(String SMTPPort) {
        this.SMTPPort = SMTPPort;
    }

    public String getIMAPPort() {
        return IMAPPort;
    }

    public void setIMAPPort(String IMAPPort) {
        this.IMAPPort = IMAPPort;
    }

    /**
     * True only when the stored flag is exactly "1": "1" gives true, while "Y" or null give false.
     */
    public boolean getIsPOP3SSL() {
        return IsPOP3SSL != null && ("1".equals(IsPOP3SSL));
    }

    /**
     * Accepts any string; only "1" later reads back as SSL enabled through getIsPOP3SSL.
     */
    public void setIsPOP3SSL(String IsPOP3SSL) {
        this.IsPOP3SSL = IsPOP3SSL;
    }

    /**
     * Same rule as getIsPOP3SSL: only the exact value "1" is true.
     */
    public boolean getIsSMTPSSL() {
        return IsSMTPSSL != null && ("1".equals(IsSMTPSSL));
    }

    public void setIsSMTPSSL(String IsSMTPSSL) {
        this.IsSMTPSSL = IsSMTPSSL;
    }

    /**
     * Same rule as getIsPOP3SSL: only the exact value "1" is true.
     */
    public boolean getIsIMAPSSL() {
        return IsIMAPSSL != null && ("1".equals(IsIMAPSSL));
    }

    public void setIsIMAPSSL(String IsIMAPSSL) {
        this.IsIMAPSSL = IsIMAPSSL;
    }
}
