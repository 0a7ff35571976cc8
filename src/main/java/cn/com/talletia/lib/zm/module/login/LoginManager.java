/*
 * Coordinates locally stored email accounts, mail servers and user records around a login. It
 * decides whether the login's email is new, a token-error account or already stored. It then
 * creates or updates account records through UserAccountManager and clears caches through
 * CacheManager. It also finds the address-book server and account, and saves server settings after
 * login. All reads go through the DB DAO singletons. resetUserInfo does its work on a background
 * thread through ThreadUtil.
 */
package cn.com.talletia.lib.zm.module.login;

import android.text.TextUtils;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.AccountUtils;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_MailServer;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.serverinfos.BaseDataServerInfoProvider;
import cn.com.talletia.lib.zm.entity.serverinfos.MailServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.UserAccountManager;
import cn.com.talletia.lib.zm.module.account.UserPreferenceManager;
import cn.com.talletia.lib.zm.module.account.checknet.ifs.ICheckNet;
import cn.com.talletia.lib.zm.module.account.dao.shared.EmailAccountInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.MailServerDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.UserInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailServerInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.LoginReturnInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppManager;
import cn.com.talletia.lib.zm.module.cache.CacheManager;

import java.util.List;

public class LoginManager extends AppManager {

    /**
     * The field is volatile, so that a thread passing the unsynchronized null check in getIns sees
     * a fully built instance.
     */
    private static volatile LoginManager ins;

    private LoginManager() {
    }

    public static LoginManager getIns() {

        // This is double-checked locking: the lock is taken only while the instance is still null,
        // and the null check is repeated inside the lock.
        if (ins == null) {
            synchronized (LoginManager.class) {
                if (ins == null) {
                    ins = new LoginManager();
                }
            }
        }
        return ins;
    }

    public void updateCurEmailAccount(EMailAccountInfo accountInfo, LoginReturnInfo info, boolean isKeepSetting) {
        // The F and T parts of the login reply are passed to UserAccountManager together with the
        // keep-settings flag.
        UserAccountManager.getIns().updateEMailAccountInfo(accountInfo, info.getF(), info.getT(), "", isKeepSetting);
    }

    public void loginFailedAndClearTempServer(String ip) {
        String ada = "";
        // ada is the part of ip before its first dot. An ip with no dot leaves ada empty, so the
        // ID becomes just "Mail_".
        if (ip.indexOf(".") >= 0) {
            ada = ip.substring(0, ip.indexOf("."));
        }
        //端口 S1
        try {
            String idMail = "Mail_" + ada;
            String idZMailServerInfo = "Mail_" + ada + "_S1";
            // Only the "Mail_" record is deleted. Any exception is printed and swallowed, so a
            // failed delete does not stop the login-failure path.
            MailServerDBDao.getInstance().deleteByID(idMail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNewAccount(String em) {
        T_ZM_EMailAccount tzmeMailAccount = EmailAccountInfoDBDao.getInstance().selectDataByEMail(em);
        // An email counts as new when it has no stored account, or the stored account lacks an ID
        // or a password.
        if (tzmeMailAccount == null || TextUtils.isEmpty(tzmeMailAccount.getID()) || TextUtils.isEmpty(tzmeMailAccount.getPas())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isTokenErrorAccount(String em) {
        T_ZM_EMailAccount tzmeMailAccount = EmailAccountInfoDBDao.getInstance().selectDataByEMail(em);
        if (tzmeMailAccount == null) {
            return false;
        } else if (TextUtils.isEmpty(tzmeMailAccount.getPas()) && "1".equals(tzmeMailAccount.getIsUseMail()) && "1".equals(tzmeMailAccount.getIsENTAddressBook())) {
            return true;
        } else {
            return false;
        }
    }

    public void createOrUpdateEmailAccount(EMailAccountInfo accountInfo, EMailAccountInfo oldUser, LoginReturnInfo info, String pwd, boolean isUseOld) {

        // The temporary cache is cleared before any record is created or updated.
        CacheManager.getIns().clearTempCache(accountInfo);

        T_ZM_MailServer tzmeMailServer = getContactMailServer();

        // For a new email, tzmeEmailID picks the address-book account to link, and it stays empty
        // unless isUseOld is set. If no non-user-created address-book server has IsENTAddressBook
        // "1" and IsUseMail "1", the old user's ID is kept. Otherwise the new account is used if
        // it is itself an address-book account; failing that, the default contact account is used.
        if (isNewAccount(info.getF().getEM())) {
            String tzmeEmailID = "";
            // 重新登录后保持通讯录地址设置
            if (isUseOld) {
                if (!(tzmeMailServer != null && tzmeMailServer.getIsENTAddressBook().equals("1")
                        && "1".equals(tzmeMailServer.getIsUseMail()))) {
                    if (oldUser != null) {
                        tzmeEmailID = oldUser.getId();
                    }
                } else if ("1".equals(accountInfo.getIsENTAddressBook())) {
                    tzmeEmailID = accountInfo.getId();
                } else {
                    T_ZM_EMailAccount defaultEnt = getDefaultContactAccount();
                    if (defaultEnt != null) {
                        tzmeEmailID = defaultEnt.getID();
                    }
                }
            }
            UserAccountManager.getIns().createNewEMailAccountAndUserInfo(accountInfo, info, pwd, tzmeEmailID, true);
        } else {
            // An existing email is updated in place with isKeepSetting set to true.
            updateCurEmailAccount(accountInfo, info, true);
        }
    }

    public void createNewTempEMailAccountAndUserInfo(EMailAccountInfo accountInfo, LoginReturnInfo info, String pwd) {
        // The steps run in order: the default contact account's DB is cleared, then address-book
        // links are pointed at the new account, then the temp cache is cleared, and only then is
        // the account created or updated with keep-settings off.
        clearEntAddress();
        updateEMailAccount(accountInfo.getId());
        CacheManager.getIns().clearTempCache(accountInfo);
        if (isNewAccount(info.getF().getEM())) {
            UserAccountManager.getIns().createNewEMailAccountAndUserInfo(accountInfo, info, pwd, "", false);
        } else {
            updateCurEmailAccount(accountInfo, info, false);
        }
    }

    public void clearEntAddress() {
        T_ZM_EMailAccount defaultEnt = getDefaultContactAccount();
        if (defaultEnt != null) {
            CacheManager.getIns().clearEmailAccountDB(defaultEnt);
        }
    }

    public void updateEMailAccount(String newContactAccountID) {
        EmailAccountInfoDBDao accountDao = EmailAccountInfoDBDao.getInstance();
        List<T_ZM_EMailAccount> accounts = accountDao.selectAllData();
        // Only accounts that already hold an address-book link are repointed. A null list or an
        // empty new ID changes nothing.
        if (accounts != null && !TextUtils.isEmpty(newContactAccountID)) {
            for (T_ZM_EMailAccount tzmeMailAccount : accounts) {
                if (!TextUtils.isEmpty(tzmeMailAccount.getEABEMailAccountID())) {
                    tzmeMailAccount.setEABEMailAccountID(newContactAccountID);
                    accountDao.insertOrUpdateTZMEMailAccount(tzmeMailAccount);
                }
            }
        }

    }

    public void initAccountDataBase(EMailAccountInfo accountInfo) {
        UserAccountManager.getIns().initUserDB(accountInfo);
    }

    public void clearAccount() {
        CacheManager.getIns().clearAllEmailAccountDB();
    }

    /**
     * 是否其他用户
     */
    public boolean isExistAccount(LoginReturnInfo info) {
        boolean isExistAccount = false;

        // The check is true only when at least one account is stored and the login email is new.
        // An empty table gives false.
        isExistAccount = EmailAccountInfoDBDao.getInstance().selectAllData().size() > 0 ? true : false;

        if (isExistAccount) {
            return isNewAccount(info.getF().getEM());
        }
        return isExistAccount;
    }

    public boolean isLogoutAccount(LoginReturnInfo info) {
        return isTokenErrorAccount(info.getF().getEM());
    }

    // 获取通讯录地址服务器
    public T_ZM_MailServer getContactMailServer() {
        List<T_ZM_MailServer> tzmeMailServerList = MailServerDBDao.getInstance().selectAllData();
        T_ZM_MailServer tzmeMailServer = null;
        // This returns the first server in DAO order with IsENTAddressBook "1" and IsCreateByUser
        // "0", or null if there is none.
        for (T_ZM_MailServer db : tzmeMailServerList) {
            if (db.getIsENTAddressBook() != null && db.getIsENTAddressBook().equals("1")
                    && "0".equals(db.getIsCreateByUser())) {
                tzmeMailServer = db;
                break;
            }
        }
        return tzmeMailServer;
    }

    // 获取通讯录地址服务器
    public T_ZM_MailServer getLoginContactMailServer() {
        List<T_ZM_MailServer> tzmeMailServerList = MailServerDBDao.getInstance().selectAllData();
        T_ZM_MailServer tzmeMailServer = null;
        for (T_ZM_MailServer db : tzmeMailServerList) {
            // Unlike getContactMailServer, this also accepts servers created by the user, so it
            // returns the first address-book server of either kind.
            if (db.getIsENTAddressBook() != null && db.getIsENTAddressBook().equals("1")) {
                tzmeMailServer = db;
                break;
            }
        }
        return tzmeMailServer;
    }

    /**
     * 获取自定义邮箱的服务器ip地址
     */
    public String getCurstomContactMailIP() {
        List<T_ZM_MailServer> tzmeMailServerList = MailServerDBDao.getInstance().selectAllData();
        T_ZM_MailServer tzmeMailServer = null;
        for (T_ZM_MailServer db : tzmeMailServerList) {
            // Only user-created address-book servers count. A matching server with no server-info
            // rows is skipped and the search goes on. The result is the first info row's address,
            // or "" if nothing is found.
            if (db.getIsENTAddressBook() != null && db.getIsENTAddressBook().equals("1")
                    && "1".equals(db.getIsCreateByUser())) {
                tzmeMailServer = db;
                List<T_ZM_ZMailServerInfo> tzmeMailServerInfo1List = ZMailServerInfoDBDao.getInstance().selectByMailServerID(tzmeMailServer.getID());
                if (tzmeMailServerInfo1List != null && tzmeMailServerInfo1List.size() > 0) {
                    return tzmeMailServerInfo1List.get(0).getMSAddress();
                }
            }
        }
        return "";
    }

    public T_ZM_EMailAccount getDefaultContactAccount() {
        List<T_ZM_EMailAccount> tzmeMailServerAccountList = EmailAccountInfoDBDao.getInstance().selectAllData();
        T_ZM_EMailAccount tzmeMailServerAccount = null;
        for (T_ZM_EMailAccount db : tzmeMailServerAccountList) {
            // Public mail accounts are skipped, so the result is the first non-public account
            // flagged as address book, or null.
            if (db.getIsENTAddressBook() != null && db.getIsENTAddressBook().equals("1") && !db.isPubMail()) {
                tzmeMailServerAccount = db;
                break;
            }
        }

        return tzmeMailServerAccount;
    }

    public T_ZM_MailServer createMailServer(String ip) {
        return MailServerDBDao.getInstance().createEntAddressMailServer(ip);
    }

    public void deleteMailServer(T_ZM_MailServer server) {
        MailServerDBDao.getInstance().deleteEntAddressMailServer(server);
    }

    public boolean isEntAndMailServer() {
        boolean isconctact = false;
        List<T_ZM_EMailAccount> accounts = EmailAccountInfoDBDao.getInstance().selectAllData();
        // The result is true only when no email accounts are stored and the contact server has
        // IsUseMail "1". A null account list is treated like an empty one.
        if (accounts != null && !accounts.isEmpty()) {
            isconctact = false;
        } else {
            T_ZM_MailServer server = getContactMailServer();
            if (server != null && server.getIsUseMail() != null && server.getIsUseMail().equals("1")) {
                isconctact = true;
            } else {
                isconctact = false;
            }
        }
        return isconctact;
    }

    public void saveServerInfo(ZMailServerInfo info, EMailAccountInfo currAccountInfo, LoginReturnInfo returnInfo) {
        if (info != null) {
            // resetUserInfo only queues background work, so its user-record update may finish
            // after the rest of this method.
            resetUserInfo(returnInfo);

            // 用户地区与配置地区相同，则为当前配置，保存
            if (returnInfo.getF().getUA().equals(info.getArea())) {
                UserPreferenceManager.getIns(currAccountInfo).saveServerId(info.getId());
                LogTools.e(getClass().getSimpleName(), "LoginManager saveServerInfo  重新设置配置信息，避免配置没有得到修改  ");
                CurrUserManager.getIns().initDefaultGroup();
            } else {
                // 不相同，则获取最新配置信息
                ModuleManager.get(currAccountInfo, ICheckNet.class).checkCurrAccountNet(null);
            }

            LogTools.d("LoginManager", "LoginManager saveServerInfo-----" + BaseDataServerInfoProvider.basicUrl(currAccountInfo));
            LogTools.d("LoginManager", "LoginManager getZMailMailServerConfig-----" + MailServerInfoProvider.urlMail(currAccountInfo));
        }

    }

    public void resetUserInfo(LoginReturnInfo loginReturnInfo) {

        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {

                UserBaseInfo baseInfo = loginReturnInfo.getF();
                T_ZM_UserInfo tzmeUserInfo = UserInfoDBDao.getInstance().selectDataByEMail(baseInfo.getEM());
                if (tzmeUserInfo != null) {
                    // IsAlpha is set from IPU before the IP is validated. If the IP fails
                    // validation, the method returns before insertOrUpdate, so that change is
                    // never saved.
                    tzmeUserInfo.setIsAlpha(baseInfo.getIPU());

                    if (!AccountUtils.validAlphaIp("Y".equals(tzmeUserInfo.getIsAlpha()), baseInfo.getIP())) {
                        LogTools.jsonE(getClass().getName(), "灰度给定的IP异常", baseInfo);
                        return;
                    }
                    // The alpha IP is set from the validated IP and the Y flag, and then the user
                    // record is written back. An email with no user record is left untouched.
                    UserAccountManager.getIns().initAlphaIP(tzmeUserInfo, baseInfo.getIP(), "Y".equals(tzmeUserInfo.getIsAlpha()));
                    UserInfoDBDao.getInstance().insertOrUpdateTZMUserInfo(tzmeUserInfo);
                }
            }
        });

    }
}
