/*
 * Keeps the shared database's email-account, user-info and alpha-server rows in step with login
 * results, and picks default accounts and groups. It is reached through the lazily created
 * singleton from getIns(), and every database call goes through the inherited
 * getSharedDaoFactory() or DAO singletons. After a login, updateEMailAccountInfo or
 * createNewEMailAccountAndUserInfo fills an account row and hands it to addUserAccount. That call
 * writes the account, then createUserInfo writes the user row, rebuilds the alpha-server rows, may
 * start a network check and may reinitialise the default group. Deletion takes one of two paths,
 * chosen by isCompanyVersion and the count of mail-enabled accounts.
 */
package cn.com.talletia.lib.zm.module.account;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.config.DBConfig;
import cn.com.talletia.android.securityauth.model.UserInfo;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.AccountUtils;
import cn.com.talletia.lib.zm.commonutils.BaseOperationUtil;
import cn.com.talletia.lib.zm.commonutils.EmailAccountOperationUtil;
import cn.com.talletia.lib.zm.commonutils.UserInfoOperationUtil;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_MailServer;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailAlphaServerInfo;
import cn.com.talletia.lib.zm.module.account.checknet.CheckNetManager;
import cn.com.talletia.lib.zm.module.account.checknet.ifs.ICheckNet;
import cn.com.talletia.lib.zm.module.account.dao.shared.EmailAccountInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.GroupInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.MailServerDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailAlphaServerInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_GroupInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.LoginReturnInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppManager;
import cn.com.talletia.lib.zm.module.account.set.SetManager;
import cn.com.talletia.lib.zm.module.cache.CacheManager;
import cn.com.talletia.lib.zm.module.login.LoginManager;
import cn.com.talletia.lib.zm.module.serverinfo.ZMailAlphaServerInfoManager;

import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

import java.util.List;

/**
 * Singleton manager for account and user rows; all its state lives in the database and in the
 * other managers it calls, and it holds no per-account fields of its own.
 */
public class UserAccountManager extends AppManager {

    private static final String TAG = "UserAccountManager";
    /**
     * The value of a user's IsAlpha that selects the alpha branch in initAlphaIP and
     * initPublicMailAlphaIP; createUserInfo compares against the same literal "Y" directly, so the
     * two must stay equal.
     */
    private static final String IS_ALPHA = "Y";
    /**
     * volatile is what makes the double-checked locking in getIns work: without it, another thread
     * could see a non-null reference before the constructor has finished.
     */
    private static volatile UserAccountManager ins;

    private UserAccountManager() {
    }

    /**
     * 获取单例UserAccountManager
     *
     * @return
     */
    public static UserAccountManager getIns() {
        // The first check skips locking once the instance exists, and the second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (ins == null) {
            synchronized (UserAccountManager.class) {
                if (ins == null) {
                    ins = new UserAccountManager();
                }
            }
        }
        // Every caller gets the same instance for the life of the process.
        return ins;
    }

    /**
     * 添加用户账号
     *
     * @param accountInfo 邮箱账号信息
     * @param
     */
    public void addUserAccount(T_ZM_EMailAccount accountInfo, UserBaseInfo userBaseInfo, EMailAccountInfo emailInfo, boolean useSystemAlpha) {
        //沿用已存在账号的id
        T_ZM_EMailAccount dbEmailInfo = this.getSharedDaoFactory().getEmailAccountInfoDBDao().selectDataByEMail(accountInfo.getEMail());
        // An account with the same email already stored keeps its primary ID and EAB account ID.
        // The later insertOrUpdate then overwrites that row instead of adding a duplicate. The IDs
        // are also copied onto emailInfo so the caller's in-memory object points at the stored
        // row.
        if (dbEmailInfo != null) {
            accountInfo.setID(dbEmailInfo.getID());
            accountInfo.setEABEMailAccountID(dbEmailInfo.getEABEMailAccountID());
            emailInfo.setId(dbEmailInfo.getID());
            emailInfo.setEABEMailAccountID(dbEmailInfo.getEABEMailAccountID());
        }

        // The account row is written before createUserInfo runs, because that method links the
        // user row to this account ID and may mark the ID as default. If the user step fails its
        // IP check, this account row stays written anyway.
        this.getSharedDaoFactory().getEmailAccountInfoDBDao().insertOrUpdateTZMEMailAccount(accountInfo);
        LogTools.trackD(12, this.getClass().getSimpleName(), "createUserInfo before");
        createUserInfo(userBaseInfo, accountInfo, useSystemAlpha);
    }

    /**
     * 删除账号
     *
     * @param emailInfo 需要删除的账号信息
     * @return true：代表要退出当前应用账号 false：代表应用还是登录的
     */
    public boolean delEmailAccountInfo(T_ZM_EMailAccount emailInfo) {
        // In the company version, accounts with both IsUseMail and IsENTAddressBook set to "1"
        // need a replacement ENT account before they can go. Any other account takes the plain
        // delete path.
        if (isCompanyVersion()) {
            if ("1".equals(emailInfo.getIsUseMail()) && "1".equals(emailInfo.getIsENTAddressBook())) {
                // getEMailAccountSize counts only rows with IsUseMail "1". When the account being
                // removed is the last such row, all account data and caches are wiped and false is
                // returned, so the app stays logged in.
                if (getIns().getEMailAccountSize() == 1) {
                    deleteLastOneAccount();
                    return false;
                }

                // For example, take A (being deleted, both flags "1"), B (both flags "1") and C
                // (IsENTAddressBook "0"). B is found as the replacement, C's EABEMailAccountID
                // becomes B's ID, A's data is cleared, and B becomes the default.
                List<T_ZM_EMailAccount> emailInfoList = this.getSharedDaoFactory().getEmailAccountInfoDBDao().selectAllData();
                if (emailInfoList != null && emailInfoList.size() > 0) {
                    //替换EABEMailAccountID
                    T_ZM_EMailAccount entEmailInfo = null;
                    // The first other non-null account with both flags "1" becomes the
                    // replacement, and the account being deleted is excluded by comparing IDs.
                    for (T_ZM_EMailAccount tempMail : emailInfoList) {
                        if (tempMail == null) {
                            continue;
                        }

                        if ("1".equals(tempMail.getIsUseMail()) && "1".equals(tempMail.getIsENTAddressBook())
                                && !tempMail.getID().equals(emailInfo.getID())) {
                            entEmailInfo = tempMail;
                            break;
                        }
                    }

                    // Without a replacement nothing is deleted, and true tells the caller to log
                    // out of the app account.
                    if (entEmailInfo == null) {
                        return true;
                    }

                    // Pass two re-points every remaining account whose IsENTAddressBook is not "1"
                    // at the replacement. Accounts that are themselves ENT accounts keep their own
                    // value.
                    for (T_ZM_EMailAccount tempMail : emailInfoList) {
                        if (tempMail == null || tempMail.getID().equals(emailInfo.getID())) {
                            continue;
                        }
                        if (!tempMail.getIsENTAddressBook().equals("1")) {//邮箱账号的个人通讯录服务，AEBMail
                            tempMail.setEABEMailAccountID(entEmailInfo.getID());
                            this.getSharedDaoFactory().getEmailAccountInfoDBDao().insertOrUpdateTZMEMailAccount(tempMail);
                        }
                    }
                    // Runs only after all re-pointed rows are saved, so the deleted account's data
                    // is cleared last and the replacement becomes the default.
                    deleteEntAccountOperate(emailInfo, entEmailInfo);
                }

            } else {
                deleteAccountOperate(emailInfo);
            }
        } else {//极简版本
            // In the minimal version there is no replacement search: the last mail-enabled account
            // wipes everything, and any other account is deleted alone.
            if (getIns().getEMailAccountSize() == 1) {
                deleteLastOneAccount();
            } else {
                deleteAccountOperate(emailInfo);
            }
        }

        // Every path except the missing-replacement case ends here with false, meaning the app
        // login stays.
        return false;
    }

    /**
     * Used when no mail-enabled account would remain. It clears all account tables, the
     * current-user cache and all temporary caches, rather than the per-account versions used by
     * clearAccountCache.
     */
    private void deleteLastOneAccount() {
        CacheManager.getIns().clearAllEmailAccountDB();
        CurrUserManager.getIns().clearAccountFromCache();
        CacheManager.getIns().clearAllTempCache();
    }

    /**
     * A new current account is only picked when the deleted one was the default.
     * initDefaultEMailAccount then reads the stored default after this account's rows are already
     * gone.
     */
    private void deleteAccountOperate(T_ZM_EMailAccount emailInfo) {
        clearAccountCache(emailInfo);
        if ("1".equals(emailInfo.getIsDefault())) {
            initDefaultEMailAccount();
        }
    }

    /**
     * In the ENT path the replacement becomes the default whether or not the deleted account was
     * the default.
     */
    private void deleteEntAccountOperate(T_ZM_EMailAccount emailInfo, T_ZM_EMailAccount entEmailInfo) {
        clearAccountCache(emailInfo);
        //替换默认账号
        SetManager.getIns().changeDefaultEmailAccount(entEmailInfo);
    }

    /**
     * 清理账户相关的缓存，数据库缓存
     */
    public void clearAccountCache(T_ZM_EMailAccount emailInfo) {
        // Clears the account from three places: temporary cache (keyed by the converted
        // EMailAccountInfo), database rows, and CurrUserManager's in-memory list (keyed by ID).
        CacheManager.getIns().clearTempCache(EmailAccountOperationUtil.tZMEMailAccountConversionEMailAccountInfo(emailInfo));
        CacheManager.getIns().clearEmailAccountDB(emailInfo);
        CurrUserManager.getIns().clearAccountFromCache(emailInfo.getID());
    }

    /**
     * 根据登录通讯录服务器判断是否为企业版
     *
     * @return true 是企业版， false 不是企业版 是极简版本
     */
    public boolean isCompanyVersion() {
        // The company version needs a non-null login contact server with IsCreateByUser "0" and
        // IsUseMail "1". Any other combination, or no server at all, counts as the minimal
        // version.
        T_ZM_MailServer mailServer = LoginManager.getIns().getLoginContactMailServer();
        return (mailServer != null) && "0".equals(mailServer.getIsCreateByUser()) && "1".equals(mailServer.getIsUseMail());
    }

    /**
     * 删除邮箱账号的密码
     *
     * @param emailID
     */
    public void delEmailAccountPsw(String emailID) {
        // An unknown ID does nothing. Otherwise the stored password is blanked and written back,
        // after which verifyUserName returns true for that address.
        T_ZM_EMailAccount eMailAccount = this.getSharedDaoFactory().getEmailAccountInfoDBDao().selectDataById(emailID);
        if (eMailAccount == null) {
            return;
        }
        eMailAccount.setPas("");
        this.getSharedDaoFactory().getEmailAccountInfoDBDao().insertOrUpdateTZMEMailAccount(eMailAccount);
    }

    /**
     * 删除用户账号
     *
     * @param uid 用户uid
     */
    public void delUserAccount(String uid) {
        // Looks the row up by primary ID and passes the result straight to deleteData, including
        // when no row was found.
        T_ZM_UserInfo userAccountInfo = this.getSharedDaoFactory().getUserInfoDBDao().selectDataById(uid);
        this.getSharedDaoFactory().getUserInfoDBDao().deleteData(userAccountInfo);
    }

    /**
     * 默认账号切换
     */
    private void initDefaultEMailAccount() {
        // Reads whichever account the database currently marks default and makes it current. The
        // call order in deleteAccountOperate means the deleted account is already gone when this
        // reads.
        T_ZM_EMailAccount defaultAccount = this.getSharedDaoFactory().getEmailAccountInfoDBDao().selectDefaultData();
        SetManager.getIns().changeCurEmailAccount(defaultAccount);
    }

    /**
     * 创建用户信息
     *
     * @param userBaseInfo     用户信息
     * @param emailAccountInfo 邮箱账号信息
     * @param useSystemAlpha   是否设置为默认账号
     */
    private void createUserInfo(UserBaseInfo userBaseInfo, T_ZM_EMailAccount emailAccountInfo, boolean useSystemAlpha) {
        // Builds a fresh user record from the login data and links it to the account row that
        // addUserAccount has just stored.
        T_ZM_UserInfo userAccountInfo = UserInfoOperationUtil.userBaseInfoToTZMUserInfo(userBaseInfo);
        userAccountInfo.setEMailAccountID(emailAccountInfo.getID());

        // An existing user with the same email keeps its primary ID, so the upsert overwrites it.
        // Its old IsAlpha flag is captured here, before the overwrite, so initAlphaIP can tell
        // whether the flag changed.
        T_ZM_UserInfo oldUserAccountInfo = this.getSharedDaoFactory().getUserInfoDBDao().selectDataByEMail(emailAccountInfo.getEMail());
        boolean isOldUserIPU = false;
        if (oldUserAccountInfo != null) {//已有登录用户的信息
            userAccountInfo.setID(oldUserAccountInfo.getID());
            isOldUserIPU = "Y".equals(oldUserAccountInfo.getIsAlpha());
        } else {
            // No earlier record exists, so the user gets a new 32-character GUID and isOldUserIPU
            // stays false.
            userAccountInfo.setID(ValueHelp.Get32GUID());
        }

        // UArea and VIP are set from the login data on the record that is about to be saved.
        userAccountInfo.setUArea(userBaseInfo.getUA());
        userAccountInfo.setVIP(userBaseInfo.getVIP());

        //校验灰度IP
        if (!AccountUtils.validAlphaIp("Y".equals(userAccountInfo.getIsAlpha()),
                userBaseInfo.getIP())) {
            // When the alpha IP check fails, the method returns before the user row, the alpha
            // rows and the default flag are written. The account row written by addUserAccount
            // remains.
            LogTools.jsonE(getClass().getName(), "灰度给定的IP异常", userBaseInfo);
            return;
        }

        //----灰度IP ----------
        boolean isSuccAlphaIP = initAlphaIP(userAccountInfo, userBaseInfo.getIP(), isOldUserIPU);

        // isSuccAlphaIP is true only when the user's alpha state is the same as before. For
        // example, an old flag "Y" and a new "Y" give true, and no old record with a new "Y" gives
        // false.
        LogTools.d(TAG, "createUserInfo insertOrUpdateTZMUserInfo");
        // The user row is saved after the alpha rows, so both reflect the same IsAlpha value.
        this.getSharedDaoFactory().getUserInfoDBDao().insertOrUpdateTZMUserInfo(userAccountInfo);


        // Only a mail-enabled account (IsUseMail "1") is marked default, and only when the caller
        // passed useSystemAlpha.
        if (useSystemAlpha && "1".equals(emailAccountInfo.getIsUseMail())) {
            this.getSharedDaoFactory().getEmailAccountInfoDBDao().setDefaultAccount(emailAccountInfo.getID());
        }
        //如果灰度服务器切换，需要验证目录网络权限
        initAfterAlphaCheckNet(userAccountInfo, isOldUserIPU, true);
        // Reinitialisation is skipped only when all three hold: the user existed, the alpha flag
        // did not change, and isTokenDiffExistAccount finds the stored password unchanged. For
        // example, a first login always reaches initDefaultGroup.
        if(oldUserAccountInfo != null  && isSuccAlphaIP && isTokenDiffExistAccount(emailAccountInfo)) {
            //除了第一次登录时，新建数据，其他保持不变
            LogTools.e(TAG, "如果账号相同，且用户信息无改变，且TOKEN一致，无需重新初始化账号信息", new Object[0]);
        } else {
            // Covers a new user, an alpha-state change, or a changed password for an account
            // already in the current list.
            LogTools.e(TAG, "如果账号相同，且用户信息有改变，需重新初始化账号信息  ", new Object[0]);
            CurrUserManager.getIns().initDefaultGroup();
        }
    }

    /**
     * Returns false only when an account with the same ID is in CurrUserManager's list and its
     * password differs. No match, an empty or null list, or an exception all leave res at true.
     * For example, stored "x" and new "x" give true, while stored "x" and new "y" give false.
     */
    private boolean isTokenDiffExistAccount(T_ZM_EMailAccount emailAccountInfo) {
        boolean res = true;
        List<EMailAccountInfo> eMailAccountInfoList = CurrUserManager.getIns().getCurrEMailAccountInfoList();
        if (eMailAccountInfoList != null && !eMailAccountInfoList.isEmpty()) {
            try {
                for (EMailAccountInfo info : eMailAccountInfoList) {
                    if (info.getId().equals(emailAccountInfo.getID())) {
                        if (emailAccountInfo.getPas().equals(info.getPas())) {//和已保存数据一致
                            res = true;
                        } else {//token改变
                            res = false;
                        }

                        break;
                    }
                }
            } catch (Exception e) {
                // An exception in the comparison, such as a null ID or password, is logged and the
                // method falls back to true.
                e.printStackTrace();
                LogTools.d("ACCOUNT", "isTokenDiffExistAccount", e);
            }
        }
        return res;
    }

    /**
     * 初始化灰度地址IP
     *
     * @param userAccountInfo 用户资料信息
     * @param ss              IP地址
     */
    public boolean initAlphaIP(T_ZM_UserInfo userAccountInfo, String[] ss, boolean isOldUserIPU) {

        // The alpha rows are keyed by user ID and net type ("0" and "1"), and this method rewrites
        // both rows together.
        final ZMailAlphaServerInfoDBDao alphaServerInfoDBDao = this.getSharedDaoFactory().getZMailAlphaServerInfoDBDao();
        boolean tIsAlpha = false;

        // Only an IsAlpha of exactly "Y" builds alpha rows. A null user skips both branches and
        // only the comparison at the end runs.
        if (userAccountInfo != null && IS_ALPHA.equals(userAccountInfo.getIsAlpha())) {
            //灰度
            tIsAlpha = true;
            final String userId = userAccountInfo.getID();

            T_ZM_ZMailAlphaServerInfo tZMailAlphaServerInfoNet0 = new T_ZM_ZMailAlphaServerInfo();
            // Reuses the ID of the row already stored for this user and net type "0", so the
            // upsert replaces that row. Otherwise a new GUID is used.
            T_ZM_ZMailAlphaServerInfo oldNet0 = alphaServerInfoDBDao.selectByUserIDAndNetType(userId, "0");
            if (oldNet0 != null) {
                tZMailAlphaServerInfoNet0.setID(oldNet0.getID());
            } else {
                tZMailAlphaServerInfoNet0.setID(ValueHelp.Get32GUID());
            }
            tZMailAlphaServerInfoNet0.setABType("1");
            // The group code is built from the row's own ID. For example, an ID of "abc" gives
            // "group_abc", so a reused ID keeps the same group code.
            tZMailAlphaServerInfoNet0.setGroupCode("group_" + tZMailAlphaServerInfoNet0.getID());
            // ss[0] supplies the net-type "0" address and ss[1] the net-type "1" address. A
            // shorter array leaves the missing address empty. For example, {"a"} gives "a" for net
            // 0 and an empty address for net 1.
            tZMailAlphaServerInfoNet0.setMSAddress(ss.length > 0 ? ss[0] : "");
            tZMailAlphaServerInfoNet0.setMSArea(userAccountInfo.getUArea());
            tZMailAlphaServerInfoNet0.setMSModel("1");
            tZMailAlphaServerInfoNet0.setMSNetType("0");
            tZMailAlphaServerInfoNet0.setMSType("0");
            tZMailAlphaServerInfoNet0.setUserID(userId);


            // The same construction for net type "1", reusing that row's ID when it exists.
            T_ZM_ZMailAlphaServerInfo tZMailAlphaServerInfoNet1 = new T_ZM_ZMailAlphaServerInfo();
            T_ZM_ZMailAlphaServerInfo oldNet1 = alphaServerInfoDBDao.selectByUserIDAndNetType(userId, "1");
            if (oldNet1 != null) {
                tZMailAlphaServerInfoNet1.setID(oldNet1.getID());
            } else {
                tZMailAlphaServerInfoNet1.setID(ValueHelp.Get32GUID());
            }
            tZMailAlphaServerInfoNet1.setABType("1");
            tZMailAlphaServerInfoNet1.setGroupCode("group_" + tZMailAlphaServerInfoNet1.getID());
            tZMailAlphaServerInfoNet1.setMSAddress(ss.length > 1 ? ss[1] : "");
            tZMailAlphaServerInfoNet1.setMSArea(userAccountInfo.getUArea());
            tZMailAlphaServerInfoNet1.setMSModel("1");
            tZMailAlphaServerInfoNet1.setMSNetType("1");
            tZMailAlphaServerInfoNet1.setMSType("0");
            tZMailAlphaServerInfoNet1.setUserID(userId);

            // Both rows are saved only after both are built, so a failure while building writes
            // neither.
            alphaServerInfoDBDao.insertOrUpdateTZMZMailAlphaServerInfo(tZMailAlphaServerInfoNet0);
            alphaServerInfoDBDao.insertOrUpdateTZMZMailAlphaServerInfo(tZMailAlphaServerInfoNet1);
        } else {
            // When the user is not alpha, every alpha-server row for the user is deleted, so stale
            // addresses are not left behind.
            if (userAccountInfo != null) {
                alphaServerInfoDBDao.deleteByUserID(userAccountInfo.getID());
            }
        }
        LogTools.d(this.getClass().getSimpleName(), "initAlphaIP isAlpha:" + tIsAlpha + "  isOldUserIPU:" + isOldUserIPU);

        // Returns false when the alpha state changed between the old record and this one. For
        // example, old true and now not "Y" gives false, and both false gives true.
        if (isOldUserIPU != tIsAlpha) {
            //ip切换
            return false;
        } else {
            return true;
        }
    }

    /**
     * 灰度更新完成后
     * 1、清理灰度缓存
     * 2、检查网络连接
     */
    private void initAfterAlphaCheckNet(T_ZM_UserInfo ts, boolean isOldUserIpu, boolean useSystemAlpha) {
        // The check runs only for a non-null user whose email is set and differs from its UserNO,
        // when useSystemAlpha is true and isOldUserIpu is false. The ternary reduces to
        // !isOldUserIpu, so a user who was already alpha never triggers it.
        if (ts != null && ts.getEMail() != null && !ts.getEMail().equals(ts.getUserNO())
                && useSystemAlpha //是应用用户插入系统邮箱，需要更新并完成灰度IP探测
                && (isOldUserIpu ? !isOldUserIpu : true)) {
            LogTools.d(this.getClass().getSimpleName(), "initAlphaIP checknet");
            // The alpha-server cache is cleared before the network check is started.
            ZMailAlphaServerInfoManager.clearCache();

            EMailAccountInfo currMainEMailAccountInfo = CurrUserManager.getIns().getCurrMainEMailAccountInfo();
            if (currMainEMailAccountInfo != null && currMainEMailAccountInfo.getMailServerType() == EMailAccountInfo.enumMailServerType.ZMail) {
                // The check runs only when the current main account is of the ZMail type and the
                // module manager supplies an ICheckNet for it. It is called with a null argument.
                ICheckNet checkNet = ModuleManager.get(currMainEMailAccountInfo, ICheckNet.class);
                if (checkNet != null) {
                    checkNet.checkCurrAccountNet(null);
                }
            }
        }
    }


    /**
     * 创建账号信息实体
     *
     * @param userInfo
     * @param password
     * @param mailServerID
     * @return
     */
    public EMailAccountInfo createNewEMailAccountInfoByMOAUserInfo(UserInfo userInfo, String password, String mailServerID) {
        // A user row is looked up by UID only when the UID is not empty. Otherwise the method goes
        // straight to building new objects.
        T_ZM_UserInfo userAccountInfo = null;
        if (BaseOperationUtil.objectValueIsNotEmpty(userInfo.getUID())) {
            userAccountInfo = this.getSharedDaoFactory().getUserInfoDBDao().selectDataByUID(userInfo.getUID());
        }
        String userNO = null;
        // With no stored user, the UID also serves as UserNO.
        if (userAccountInfo == null) {
            userNO = userInfo.getUID();
        } else {
            //已存在关联的邮箱账号则直接返回
            T_ZM_EMailAccount emailAccountInfo = getEMailAccountByID(userAccountInfo.getEMailAccountID());
            // A stored user that already links to a stored account returns both stored rows as
            // they are, with no new IDs and no password change.
            if (emailAccountInfo != null) {
                return new EMailAccountInfo(emailAccountInfo, userAccountInfo);
            } else {
                // A stored user without a linked account keeps its UserNO when it has one and
                // falls back to the UID otherwise.
                if (!TextUtils.isEmpty(userAccountInfo.getUserNO())) {
                    userNO = userAccountInfo.getUserNO();
                } else {
                    userNO = userInfo.getUID();
                }
            }
        }

        // Everything from here on is only built in memory, with fresh GUIDs for user and account
        // and UArea "2". Nothing is saved, so callers must persist the result themselves.
        userAccountInfo = new T_ZM_UserInfo();
        userAccountInfo.setUID(userInfo.getUID());
        userAccountInfo.setID(ValueHelp.Get32GUID());
        userAccountInfo.setUserNO(userNO);
        userAccountInfo.setUArea("2");

        final T_ZM_EMailAccount eMailAccountInfo = new T_ZM_EMailAccount();
        eMailAccountInfo.setMailServerID(mailServerID);
        eMailAccountInfo.setID(ValueHelp.Get32GUID());
        eMailAccountInfo.setPas(password);
        // The account name is the UID followed by a fixed mail domain suffix.
        eMailAccountInfo.setName(userInfo.getUID() + "@mail.example");

        return new EMailAccountInfo(eMailAccountInfo, userAccountInfo);
    }


    /**
     * 根据登录信息构建EMailAccountInfo
     *
     * @param username       邮箱全名
     * @param password       邮箱密码
     * @param mailServerType 邮箱服务类型
     * @param mailServerID   邮箱服务地址id
     * @param isUseMail      是否使用邮箱
     * @param isENTMailBook  是否使用企业邮箱服务
     */
    public EMailAccountInfo createNewMailAccountInfoByLogin(String username, String password,
                                                            String mailServerType, String mailServerID,
                                                            boolean isUseMail,
                                                            boolean isENTMailBook) {
        // Builds an unsaved account and user pair from login input. The account gets a new GUID
        // and the ID of the current default group.
        T_ZM_EMailAccount eMailAccountInfo = new T_ZM_EMailAccount();
        eMailAccountInfo.setID(ValueHelp.Get32GUID());
        eMailAccountInfo.setGroupID(this.getSharedDaoFactory().getGroupInfoDBDao().selectDefaultData().getID());
        eMailAccountInfo.setEMail(username);
        // Both the username and the password are handed to setTruePas, which sets the stored
        // password.
        eMailAccountInfo.setTruePas(username, password);
        // The booleans are stored as the strings "1" and "0", the same form the rest of this class
        // compares against.
        eMailAccountInfo.setIsUseMail(isUseMail ? "1" : "0");
        eMailAccountInfo.setIsENTAddressBook(isENTMailBook ? "1" : "0");
        eMailAccountInfo.setMailServerID(mailServerID);

        T_ZM_UserInfo userAccountInfo = new T_ZM_UserInfo();
        if (mailServerType.equals("" + EMailAccountInfo.enumMailServerType.ZMail.ordinal())) {
            int logindex = username.lastIndexOf("@");
            if (logindex > 0) {
                username = username.substring(0, logindex);
            }

        }
        userAccountInfo.setUserNO(username);
        // The user row gets UArea "2", the same value createNewEMailAccountInfoByMOAUserInfo uses.
        userAccountInfo.setUArea("2");
        return new EMailAccountInfo(eMailAccountInfo, userAccountInfo);

    }

    /**
     * 获取邮箱服务器列表
     *
     * @return
     */
    public List<T_ZM_MailServer> getMailServerList() {
        // Reads the mail-server table through the DAO singleton rather than the shared DAO
        // factory.
        return MailServerDBDao.getInstance().selectAllData();
    }


    /**
     * 根据用户信息对象更新数据库邮箱账号信息及用户信息
     *
     * @param eMailAccountInfo 邮箱账号对象
     * @param userBaseInfo     用户信息
     */
    public T_ZM_EMailAccount updateEMailAccountInfo(EMailAccountInfo eMailAccountInfo, UserBaseInfo userBaseInfo,
                                                    String inputPwd, String token, boolean useSystemAlpha) {
        // Merges the login data into the in-memory account, saves it through addUserAccount, and
        // reports whether the user's area changed.
        LogTools.e(TAG, "updateEMailAccountInfo start");
        T_ZM_EMailAccount emailInfo = EmailAccountOperationUtil.eMailAccountInfoConversionTZMEMailAccount(eMailAccountInfo);
        // The account is put in the default group, and the email is taken from the login data.
        emailInfo.setGroupID(this.getSharedDaoFactory().getGroupInfoDBDao().selectDefaultData().getID());
        emailInfo.setEMail(userBaseInfo.getEM());
        emailInfo.setMailServerID(eMailAccountInfo.getMailServerID());
        // The password typed by the user and the token from the login are stored in separate
        // fields.
        emailInfo.setPas(inputPwd);
        emailInfo.setToken(token);
        emailInfo.setName(eMailAccountInfo.getName());
        emailInfo.setDBName(userBaseInfo.getUNO());
        emailInfo.setMailName(userBaseInfo.getUN());
        emailInfo.setUEN(userBaseInfo.getUEN());


        LogTools.e(getClass().getSimpleName(), "addUserAccount before");
        // addUserAccount may replace emailInfo's ID with that of an existing row. It also writes
        // the user row, alpha rows and default flag.
        this.addUserAccount(emailInfo, userBaseInfo, eMailAccountInfo, useSystemAlpha);

        // curArea comes from the user info held before this update, which addUserAccount does not
        // change.
        String curArea = eMailAccountInfo.getUserInfo().getUArea();
        String accArea = userBaseInfo.getUA();
        // The account is returned only when the old area is non-null and differs from the new one.
        // For example, "2" against "1" returns emailInfo, while a null old area or equal values
        // return null.
        if (curArea != null && !curArea.equals(accArea)) {//有修改
            return emailInfo;
        } else {
            return null;
        }
    }


    /**
     * 根据登录返回信息新建数据库邮箱账号信息及用户信息
     *
     */
    public void createNewEMailAccountAndUserInfo(EMailAccountInfo eMailAccountInfo, LoginReturnInfo loginReturnInfo,
                                                 String mailServerID, String mainEMailAccountId,
                                                 boolean useSystemAlpha) {
        // A null account does nothing. loginReturnInfo must not be null, because getF() is called
        // on it without a check.
        if (eMailAccountInfo == null) {
            return;
        }
        UserBaseInfo userBaseInfo = loginReturnInfo.getF();
        T_ZM_EMailAccount eMailAccount = new T_ZM_EMailAccount();
        // Starts from the in-memory account's ID, which addUserAccount may swap for the ID of a
        // stored account with the same email.
        eMailAccount.setID(eMailAccountInfo.getId());

        eMailAccount.setEMail(userBaseInfo.getEM());
        // The value from getT() is stored as the account's password.
        eMailAccount.setPas(loginReturnInfo.getT());
        eMailAccount.setName(eMailAccountInfo.getName());

        eMailAccount.setDBName(userBaseInfo.getUNO());
        eMailAccount.setMailName(userBaseInfo.getUN());
        eMailAccount.setUEN(userBaseInfo.getUEN());
        eMailAccount.setMailServerID(mailServerID);
        eMailAccount.setIsENTAddressBook(eMailAccountInfo.getIsENTAddressBook());
        eMailAccount.setIsUseMail(eMailAccountInfo.getIsUseMail());
        // Links this account to the given main account for its address-book service.
        eMailAccount.setEABEMailAccountID(mainEMailAccountId);

        // IsDefault follows useSystemAlpha, the same flag that makes createUserInfo call
        // setDefaultAccount.
        eMailAccount.setIsDefault(useSystemAlpha ? "1" : "0");
        eMailAccount.setGroupID(this.getSharedDaoFactory().getGroupInfoDBDao().selectDefaultData().getID());

        // Persists the account, user row and alpha rows in the order addUserAccount defines.
        this.addUserAccount(eMailAccount, userBaseInfo, eMailAccountInfo, useSystemAlpha);
    }

    /**
     * 仅根据用户信息对象更新公共邮箱账号信息及用户信息
     * @param loginReturnInfo
     */
    public T_ZM_EMailAccount onlyUpdatePublicMailAccountAndUserInfo(LoginReturnInfo loginReturnInfo) {
        // Updates only rows that already exist for the email in the login data. It never creates
        // an account or a user row.
        UserBaseInfo f = loginReturnInfo.getF();
        String UN = f.getUN();
        String EM = f.getEM();
        String EEN = f.getUEN();
        // UEN falls back to UN when missing or empty, and that value is used on both the account
        // and the user row.
        if (EEN == null || TextUtils.isEmpty(EEN)) {
            EEN = UN;
        }

        // Without a stored account for this email, null is returned and nothing is changed.
        T_ZM_EMailAccount eMailAccount = getSharedDaoFactory().getEmailAccountInfoDBDao().selectDataByEMail(EM);
        if (eMailAccount == null) {
            return eMailAccount;
        }

        eMailAccount.setDBName(f.getUNO());
        eMailAccount.setMailName(UN);
        // The mail server is copied from the current main account, so a current main account must
        // exist when this runs.
        eMailAccount.setMailServerID(CurrUserManager.getIns().getCurrMainEMailAccountInfo().getMailServerID());

        eMailAccount.setName(f.getEM());
        eMailAccount.setPas(loginReturnInfo.getT());
        eMailAccount.setUEN(EEN);

        final T_ZM_UserInfo userAccountInfo = getSharedDaoFactory().getUserInfoDBDao().selectDataByEMail(EM);
        // Without a stored user row, the account is returned with its fields changed but not
        // written to the database.
        if (userAccountInfo == null) {
            return eMailAccount;
        }

        // The stored user row is refreshed from every login field, including IsAlpha, which
        // initPublicMailAlphaIP reads next.
        userAccountInfo.setUEN(EEN);
        userAccountInfo.setUID(f.getUID());
        userAccountInfo.setComputerID(f.getCID());
        userAccountInfo.setEMail(f.getEM());
        userAccountInfo.setEMailAccountID(eMailAccount.getID());
        userAccountInfo.setIsAlpha(f.getIPU());
        userAccountInfo.setMobile(f.getMB());
        userAccountInfo.setTEL(f.getTEL());
        userAccountInfo.setUArea(f.getUA());
        userAccountInfo.setUName(UN);
        userAccountInfo.setUserNameDisplay(UN);
        userAccountInfo.setUserNO(f.getUNO());

        // The user row is written before the account row. Both are written before the alpha rows
        // are rebuilt from the saved IsAlpha.
        this.getSharedDaoFactory().getUserInfoDBDao().insertOrUpdateTZMUserInfo(userAccountInfo);
        this.getSharedDaoFactory().getEmailAccountInfoDBDao().insertOrUpdateTZMEMailAccount(eMailAccount);

        //ip灰度
        initPublicMailAlphaIP(userAccountInfo, f.getIP(), false);
        // The return value of initPublicMailAlphaIP is ignored, because false is passed as the old
        // state and no reinitialisation choice depends on it.
        return eMailAccount;
    }



    /**
     * 初始化灰度地址IP
     *
     * @param userAccountInfo 用户资料信息
     * @param ss              IP地址
     */
    public boolean initPublicMailAlphaIP(T_ZM_UserInfo userAccountInfo, String[] ss, boolean isOldUserIPU) {

        // Builds the same two alpha rows per net type as initAlphaIP, differing only in how it
        // logs, so a change to the row layout has to be made in both.
        final ZMailAlphaServerInfoDBDao alphaServerInfoDBDao = this.getSharedDaoFactory().getZMailAlphaServerInfoDBDao();
        boolean tIsAlpha = false;

        // Only an IsAlpha of exactly "Y" writes rows. Any other value deletes this user's alpha
        // rows.
        if (userAccountInfo != null && IS_ALPHA.equals(userAccountInfo.getIsAlpha())) {
            //灰度
            tIsAlpha = true;
            final String userId = userAccountInfo.getID();

            T_ZM_ZMailAlphaServerInfo tZMailAlphaServerInfoNet0 = new T_ZM_ZMailAlphaServerInfo();
            T_ZM_ZMailAlphaServerInfo oldNet0 = alphaServerInfoDBDao.selectByUserIDAndNetType(userId, "0");
            if (oldNet0 != null) {
                tZMailAlphaServerInfoNet0.setID(oldNet0.getID());
            } else {
                tZMailAlphaServerInfoNet0.setID(ValueHelp.Get32GUID());
            }
            tZMailAlphaServerInfoNet0.setABType("1");
            tZMailAlphaServerInfoNet0.setGroupCode("group_" + tZMailAlphaServerInfoNet0.getID());
            // Same address rule as initAlphaIP: a missing element leaves that net type's address
            // empty.
            tZMailAlphaServerInfoNet0.setMSAddress(ss.length > 0 ? ss[0] : "");
            tZMailAlphaServerInfoNet0.setMSArea(userAccountInfo.getUArea());
            tZMailAlphaServerInfoNet0.setMSModel("1");
            tZMailAlphaServerInfoNet0.setMSNetType("0");
            tZMailAlphaServerInfoNet0.setMSType("0");
            tZMailAlphaServerInfoNet0.setUserID(userId);


            T_ZM_ZMailAlphaServerInfo tZMailAlphaServerInfoNet1 = new T_ZM_ZMailAlphaServerInfo();
            T_ZM_ZMailAlphaServerInfo oldNet1 = alphaServerInfoDBDao.selectByUserIDAndNetType(userId, "1");
            if (oldNet1 != null) {
                tZMailAlphaServerInfoNet1.setID(oldNet1.getID());
            } else {
                tZMailAlphaServerInfoNet1.setID(ValueHelp.Get32GUID());
            }
            tZMailAlphaServerInfoNet1.setABType("1");
            tZMailAlphaServerInfoNet1.setGroupCode("group_" + tZMailAlphaServerInfoNet1.getID());
            tZMailAlphaServerInfoNet1.setMSAddress(ss.length > 1 ? ss[1] : "");
            tZMailAlphaServerInfoNet1.setMSArea(userAccountInfo.getUArea());
            tZMailAlphaServerInfoNet1.setMSModel("1");
            tZMailAlphaServerInfoNet1.setMSNetType("1");
            tZMailAlphaServerInfoNet1.setMSType("0");
            tZMailAlphaServerInfoNet1.setUserID(userId);

            // Both rows are saved only after both are built.
            alphaServerInfoDBDao.insertOrUpdateTZMZMailAlphaServerInfo(tZMailAlphaServerInfoNet0);
            alphaServerInfoDBDao.insertOrUpdateTZMZMailAlphaServerInfo(tZMailAlphaServerInfoNet1);
        } else {
            if (userAccountInfo != null) {
                alphaServerInfoDBDao.deleteByUserID(userAccountInfo.getID());
            }
        }
        LogTools.e(TAG, "initAlphaIP isAlpha:" + tIsAlpha + "  isOldUserIPU:" + isOldUserIPU);

        // With isOldUserIPU false, as onlyUpdatePublicMailAccountAndUserInfo passes it, this
        // returns true exactly when no alpha rows were written.
        if (isOldUserIPU != tIsAlpha) {
            //ip切换
            return false;
        } else {
            return true;
        }
    }


    /**
     * 根据用户信息对象更新数据库邮箱账号信息及用户信息
     *
     * @param loginReturnInfo     更新登录返回信息
     */
    public void updatePublicMailAccountAndUserInfo(LoginReturnInfo loginReturnInfo) {
        // Stops when no stored account matched. Otherwise the refreshed account becomes the
        // default.
        T_ZM_EMailAccount eMailAccount = onlyUpdatePublicMailAccountAndUserInfo(loginReturnInfo);
        if (eMailAccount == null) {
            return;
        }

        this.getSharedDaoFactory().getEmailAccountInfoDBDao().setDefaultAccount(eMailAccount.getID());

        LogTools.e(TAG, "updatePublicMailAccountAndUserInfo 如果账号相同，且用户信息有改变，需重新初始化账号信息  ");
        // Unlike createUserInfo, this path always reinitialises the default group, with no token
        // or alpha comparison.
        CurrUserManager.getIns().initDefaultGroup();

        EMailAccountInfo currMainEMailAccountInfo = CurrUserManager.getIns().getCurrMainEMailAccountInfo();
        // The network check goes through CheckNetManager directly and runs only when the current
        // main account is of the ZMail type.
        if (currMainEMailAccountInfo != null && currMainEMailAccountInfo.getMailServerType() == EMailAccountInfo.enumMailServerType.ZMail) {
            CheckNetManager.getInstance(currMainEMailAccountInfo).checkCurrAccountNet(null);
        }
    }




    /**
     * 初始化用户数据库
     * <p>
     * * @param accinfo 当前用户信息{@link cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo}
     */

    @SuppressLint("DefaultLocale")
    public void initUserDB(final EMailAccountInfo accinfo) {

        // A null account does nothing. Otherwise the database manager is built on a background
        // thread, so it may not be registered yet when this method returns.
        if (null == accinfo) {
            return;
        }
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                // The shared-database and user-database configurations are both built from
                // resources, and the user-scope helper is named after the account's DBName.
                final cn.com.talletia.android.orm.config.DBConfig ds = new cn.com.talletia.android.orm.config.DBConfig(R.string.database_shared_db_name_suffix, R.integer.database_shared_db_version, R.array.database_shared_tables);
                final cn.com.talletia.android.orm.config.DBConfig dt = new DBConfig(R.string.database_user_db_name_suffix, R.integer.database_user_db_version, R.array.database_user_tables);
                final DBManager dbm = new DBManager(ContextProviderKt.context(), ds, dt);
                dbm.initUserScopeDBHelper(accinfo.getDBName());
                // The finished manager is registered under the account ID, so it can only be
                // fetched by that ID after this runnable has run.
                DBManagerFactory.getHTUserDBManager().put(accinfo.getId(), dbm);
            }
        });
    }

    /**
     * 根据邮箱账号TID获取邮箱账号信息
     *
     * @param emailID 邮箱账号ID
     * @return 邮箱账号信息
     */
    public T_ZM_EMailAccount getEMailAccountByID(final String emailID) {
        // Direct lookup by primary ID, with no caching.
        return this.getSharedDaoFactory().getEmailAccountInfoDBDao().selectDataById(emailID);
    }

    /**
     * 更新邮箱账号信息
     *
     * @param emailAccountInfo 邮箱账号信息
     */
    public void updateTZMEMailAccount(T_ZM_EMailAccount emailAccountInfo) {
        // Insert-or-update, so a new ID adds a row and an existing ID replaces that row.
        this.getSharedDaoFactory().getEmailAccountInfoDBDao().insertOrUpdateTZMEMailAccount(emailAccountInfo);
    }

    /**
     * 获取当前邮箱账号总数
     *
     * @return 邮箱账号总数
     */
    public int getEMailAccountSize() {
        // Only rows with IsUseMail "1" are counted, and a null list counts as 0. For example, rows
        // flagged "1", "0" and "1" give 2, and delEmailAccountInfo compares that result with 1.
        final List<T_ZM_EMailAccount> accountInfoList = this.getSharedDaoFactory().getEmailAccountInfoDBDao().selectAllData();
        int accountSize = 0;
        if (accountInfoList != null) {
            for (T_ZM_EMailAccount account : accountInfoList) {
                if ("1".equals(account.getIsUseMail())) {
                    accountSize++;
                }
            }
        }
        return accountSize;
    }


    /**
     * 根据邮箱账号TID获取用户信息
     *
     * @param emailID
     * @return
     */
    public T_ZM_UserInfo getUserInfoByEMailID(String emailID) {
        // Queries the user table by primary ID using the value passed in.
        return this.getSharedDaoFactory().getUserInfoDBDao().selectDataById(emailID);
    }

    /**
     * 更新用户信息
     *
     * @param userInfo 用户信息
     */
    public void updateTZMUserInfo(T_ZM_UserInfo userInfo) {
        // Insert-or-update, so a new ID adds a row and an existing ID replaces that row.
        this.getSharedDaoFactory().getUserInfoDBDao().insertOrUpdateTZMUserInfo(userInfo);
    }

    /**
     * 根据用户名确认是否可以登录
     *
     * @param username       用户名
     * @param mailServerType 邮箱服务类型
     * @return
     */
    public boolean verifyUserName(String username, String mailServerType) {
        // The user row is looked up by number for ZMail and by full email otherwise. The account
        // row is always looked up by the full username.
        T_ZM_UserInfo userAccountInfo = null;
        T_ZM_EMailAccount eMailAccountInfo = null;
        //根据服务类型判断是否按工号取值
        if (mailServerType.equals("" + EMailAccountInfo.enumMailServerType.ZMail.ordinal())) {
            String[] userArray = username.split("@");
            if (userArray != null && !TextUtils.isEmpty(userArray[0])) {
                userAccountInfo = getSharedDaoFactory().getUserInfoDBDao().selectDataByUNO(userArray[0]);
            }

        } else {
            userAccountInfo = getSharedDaoFactory().getUserInfoDBDao().selectDataByEMail(username);
        }

        eMailAccountInfo = getSharedDaoFactory().getEmailAccountInfoDBDao().selectDataByEMail(username);
        // Returns false only when both rows exist, the stored password is not empty and IsUseMail
        // is "1". Any missing row, blank password or other IsUseMail value gives true.
        return null == userAccountInfo || eMailAccountInfo == null
                || (eMailAccountInfo != null && TextUtils.isEmpty(eMailAccountInfo.getPas()))
                || !"1".equals(eMailAccountInfo.getIsUseMail());
    }

    /**
     * 修改默认邮箱账号
     *
     * @param eMailAccountInfo 邮箱信息
     */
    public void updateDefaultAccount(T_ZM_EMailAccount eMailAccountInfo) {
        // A null account does nothing. Otherwise only accounts in the same group as the given one
        // are touched.
        if (eMailAccountInfo == null) {
            return;
        }
        // Each account whose email exactly matches gets IsDefault "1" and every other account in
        // the group gets "0". Every row in the group is written back.
        List<T_ZM_EMailAccount> listAccountInfos = this.getSharedDaoFactory().getEmailAccountInfoDBDao().selectDataByGroupId(eMailAccountInfo.getGroupID());
        for (T_ZM_EMailAccount eMailAccountInfoT : listAccountInfos) {
            if (eMailAccountInfoT.getEMail() != null && eMailAccountInfoT.getEMail().equals(eMailAccountInfo.getEMail())) {
                eMailAccountInfoT.setIsDefault("1");
            } else {
                eMailAccountInfoT.setIsDefault("0");
            }
            this.getSharedDaoFactory().getEmailAccountInfoDBDao().insertOrUpdateTZMEMailAccount(eMailAccountInfoT);
        }
    }

    /**
     * 修改默认邮箱分组
     *
     * @param eMail
     */
    public void updateDefaultGroup(String eMail) {
        // The group of the matching account is used. The loop does not stop at the first match, so
        // with duplicate emails the last match wins.
        String groupId = "";
        List<T_ZM_EMailAccount> accountInfoList = this.getSharedDaoFactory().getEmailAccountInfoDBDao().selectAllData();
        if (accountInfoList != null && accountInfoList.size() > 0) {
            for (T_ZM_EMailAccount accountInfo : accountInfoList) {
                if (accountInfo.getEMail() != null && accountInfo.getEMail().equals(eMail)) {
                    groupId = accountInfo.getGroupID();
                }
            }
        }

        // Each group whose ID equals the chosen group ID is marked "1" and all others "0", and the
        // whole list is saved in one batch call.
        List<T_ZM_GroupInfo> groupInfoList = GroupInfoDBDao.getInstance().selectAllData();
        for (T_ZM_GroupInfo groupInfo : groupInfoList) {
            if (groupInfo.getID() != null && groupInfo.getID().equals(groupId)) {
                groupInfo.setIsDefault("1");
            } else {
                groupInfo.setIsDefault("0");
            }
        }
        GroupInfoDBDao.getInstance().insertOrUpdateTZMGroupInfos(groupInfoList);
    }

    /**
     * 获取默认邮箱
     */
    public EMailAccountInfo getDefaultAccount() {
        // Returns the first account in the default group that is marked default and has IsUseMail
        // "1". It returns null when there is no default group or no such account.
        T_ZM_GroupInfo groupInfo = GroupInfoDBDao.getInstance().selectDefaultData();
        if (groupInfo != null) {
            List<EMailAccountInfo> listInfos = EmailAccountOperationUtil.tZMEMailAccountListConversionEMailAccountInfoList(
                    EmailAccountInfoDBDao.getInstance().selectDataByGroupId(groupInfo.getID()));
            if (listInfos != null && listInfos.size() > 0) {
                for (EMailAccountInfo eMailAccountInfo : listInfos) {
                    if (eMailAccountInfo.isDefault() && "1".equals(eMailAccountInfo.getIsUseMail())) {
                        return eMailAccountInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取账户信息
     *
     * @param eMail 要获取的邮箱名称
     * @return
     */
    public T_ZM_EMailAccount getEMailAccountByEmailName(String eMail) {
        return this.getSharedDaoFactory().getEmailAccountInfoDBDao().selectDataByEMail(eMail);
    }

    /**
     * 获取用户已存在的个人邮箱账号信息
     *
     * @return
     */
    public EMailAccountInfo getEmailPersonAccount() {
        // Searches only the default group and returns the first ZMail-type, non-public,
        // mail-enabled account, or null.
        T_ZM_GroupInfo groupInfo = GroupInfoDBDao.getInstance().selectDefaultData();
        if (groupInfo != null) {
            List<EMailAccountInfo> listInfos = EmailAccountOperationUtil.tZMEMailAccountListConversionEMailAccountInfoList(
                    EmailAccountInfoDBDao.getInstance().selectDataByGroupId(groupInfo.getID()));
            if (listInfos != null && listInfos.size() > 0) {
                //找到一个ZMail类型、非公共且可用的邮箱
                for (EMailAccountInfo eMailAccountInfo : listInfos) {
                    if (eMailAccountInfo != null
                            && eMailAccountInfo.getMailServerType() == EMailAccountInfo.enumMailServerType.ZMail
                            && !eMailAccountInfo.isPubMail()
                            && "1".equals(eMailAccountInfo.getIsUseMail())) {
                        return eMailAccountInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 初始化设置个人邮箱为默认邮箱
     */
    public void setPersonEMailAccountDefault() {
        // Each personal account in list order is passed to changeCurEmailAccount, so with several
        // matches the last one is the final call.
        List<T_ZM_EMailAccount> eMailAccountList = this.getSharedDaoFactory().getEmailAccountInfoDBDao().selectAllData();

        if (eMailAccountList != null && !eMailAccountList.isEmpty()) {
            int size = eMailAccountList.size();
            for (int i = 0; i < size; i++) {
                T_ZM_EMailAccount account = eMailAccountList.get(i);
                if (isPersonMailEMailAccount(account)) {
                    SetManager.getIns().changeCurEmailAccount(account);
                }
            }
        }
    }

    /**
     * 判断是否为个人邮箱
     *
     * @param eMailAccountInfoDB
     * @return
     */
    public boolean isPersonMailEMailAccount(T_ZM_EMailAccount eMailAccountInfoDB) {
        // An account counts as personal when it uses the ENT address book, is a user email and is
        // not public. A null account is never personal.
        return eMailAccountInfoDB != null && eMailAccountInfoDB.isUseENTAddressBook() && eMailAccountInfoDB.isUserEMail() && !eMailAccountInfoDB.isPubMail();
    }

    /**
     * 是否存在公有邮箱
     *
     * @return
     */
    public boolean isHasPublicEMailAccount() {
        // Loads every stored account and delegates to the list version below.
        List<T_ZM_EMailAccount> eMailAccountList = this.getSharedDaoFactory().getEmailAccountInfoDBDao().selectAllData();
        return isHasPublicEMailAccount(eMailAccountList);
    }

    /**
     * 是否存在公有邮箱
     *
     * @param eMailAccountList 邮箱列表
     * @return
     */
    private boolean isHasPublicEMailAccount(List<T_ZM_EMailAccount> eMailAccountList) {
        // A null or empty list gives false. Otherwise the loop stops at the first public account.
        if (eMailAccountList != null && !eMailAccountList.isEmpty()) {
            int size = eMailAccountList.size();
            for (int i = 0; i < size; i++) {
                if (eMailAccountList.get(i).isPubMail()) {
                    return true;
                }
            }
        }
        return false;
    }

}
