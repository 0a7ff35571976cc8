/*
 * Mutable holder that keeps, for one server and logged-in account, the server ID, the account's
 * base info, two database managers, the account database name and the account itself. It does no
 * work of its own, and every field stays null until its setter runs.
 */
package cn.com.talletia.lib.zm.module.basedata.entity;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.talletia.itp.ssb.framework.base.entity.basedata.UserBaseInfo;

/**
 * <ul>
 * <li>description: 基础数据服务中心</li>
 * <li></li>
 * </ul>
 */
public class BaseDataServerInfo {
    /**
     * 服务器ID
     */
    private String serverID;
    /**
     * 当个账号基础信息
     */
    private UserBaseInfo userBaseInfo;
   /**
     * 公共数据：公共数据库管理
     */
    private DBManager sharedDBManager;
    /**
     * 账号的数据:当前账号的数据库管理
     */
    private DBManager userDBManager;

    /**
     * 当前账户数据库名称
     */
    private String userDBName;

    /**
     * 当前登陆的账户MailAccountInfo
     */
    private EMailAccountInfo accountInfo;


    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public UserBaseInfo getUserBaseInfo() {
        return userBaseInfo;
    }

    public void setUserBaseInfo(UserBaseInfo userBaseInfo) {
        this.userBaseInfo = userBaseInfo;
    }

    public DBManager getSharedDBManager() {
        return sharedDBManager;
    }

    public void setSharedDBManager(DBManager sharedDBManager) {
        this.sharedDBManager = sharedDBManager;
    }

    public DBManager getUserDBManager() {
        return userDBManager;
    }

    public void setUserDBManager(DBManager userDBManager) {
        this.userDBManager = userDBManager;
    }

    /**
     * Only stores the name; nothing here checks that it matches the database behind userDBManager.
     */
    public String getUserDBName() {
        return userDBName;
    }

    public void setUserDBName(String userDBName) {
        this.userDBName = userDBName;
    }

    public EMailAccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Unlike the other setters, this returns this, so the account can be set in a chained call
     * right after construction.
     */
    public BaseDataServerInfo setAccountInfo(EMailAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        return this;
    }
}
