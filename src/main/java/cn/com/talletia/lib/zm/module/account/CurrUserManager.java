/*
 * Keeps in memory the signed-in user's current account group, the mail accounts of that group, and
 * the main account in use. Login results from the ZMail ICurrUserSrv either update a stored
 * account or create a new one. Both paths then reload from the database through initDefaultGroup,
 * reLoadEMailAccount and initCurrEmailAccount, which choose the main account and hand it to
 * ZMailCurAccountManager. Server info from login is applied with setCurAccountServerInfo, which
 * does nothing while the main account is null, so callers run it after the reload. Outcomes reach
 * the caller as enumAccountInit values through IAccountInitCallBack, and one shared instance comes
 * from getIns.
 */
package cn.com.talletia.lib.zm.module.account;

import android.text.TextUtils;

import cn.com.talletia.android.securityauth.model.UserInfo;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.commonutils.AccountJudgeUtils;
import cn.com.talletia.lib.zm.commonutils.AccountUtils;
import cn.com.talletia.lib.zm.commonutils.EmailAccountOperationUtil;
import cn.com.talletia.lib.zm.commonutils.UserInfoOperationUtil;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.commonutils.constans.LoginConst;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.dao.shared.EmailAccountInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.GroupInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.UserInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.LoginInitEntity;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_GroupInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.LoginReturnInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;
import cn.com.talletia.lib.zm.module.account.init.AccountInitManager;
import cn.com.talletia.lib.zm.module.account.init.ModuleKeyServerType;
import cn.com.talletia.lib.zm.module.account.init.ifs.IAccountInitCallBack;
import cn.com.talletia.lib.zm.module.account.init.ifs.ICurrUserSrv;
import cn.com.talletia.lib.zm.module.account.init.ifs.InitCallBack;
import cn.com.talletia.lib.zm.module.account.manager.AppManager;
import cn.com.talletia.lib.zm.commonutils.enums.enumAccountInit;

import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Description : 当前操作账户的信息管理类
 */
public class CurrUserManager extends AppManager {

    private final static String TAG = "CurrUserManager";

    /**
     * Group whose accounts are loaded. initDefaultGroup sets it to the database default group, and
     * initOldGroupAndAccount falls back to the first stored group.
     */
    private T_ZM_GroupInfo currGroupInfo;
    /**
     * Accounts of the current group. It starts as an empty LinkedList, and reLoadEMailAccount
     * either merges into it by email or, when it is empty, replaces it with a new list.
     */
    private List<EMailAccountInfo> currEMailAccountInfoList;
    /**
     * Account in use. initCurrEmailAccount chooses it, and null means it is not loaded yet, so
     * getCurrMainEMailAccountInfo reloads lazily.
     */
    private EMailAccountInfo currMainEMailAccountInfo;
    /**
     * volatile so that a thread passing the unlocked null check in getIns sees a fully constructed
     * instance.
     */
    private static volatile CurrUserManager ins;

    /**
     * Read with isBaseDataInit by initCurrEmailAccount, which starts
     * AccountInitManager.requestConfig only when this is true and isBaseDataInit is false.
     */
    public boolean isChecknetSuccess = false;//标识checknet接口是否执行成功
    public boolean isBaseDataInit = false;//标识基础数据是否已经同步完成

    public static CurrUserManager getIns (){

        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two racing threads from each creating one.
        if(ins == null){
            synchronized (CurrUserManager.class){
                if(ins == null){
                    ins = new CurrUserManager();
                }
            }
        }
        return ins;
    }

    private CurrUserManager () {
        currEMailAccountInfoList = new LinkedList<EMailAccountInfo>();
    }

    //account ---------------------------------------------------------------------------------------------------------------------------------------
    public void initNewAccount (final String userNO , final String token , final IAccountInitCallBack commonCallBack) {

        // Looks up the ZMail implementation of ICurrUserSrv. When none is registered the method
        // returns quietly and commonCallBack is never called.
        ICurrUserSrv currUserSrv = ModuleServer.get(new ModuleKeyServerType<>(ICurrUserSrv.class, EMailAccountInfo.enumMailServerType.ZMail));

        if(currUserSrv == null){
            return;
        }
        InitCallBack initCallBack = new InitCallBack() {
            @Override
            public void callback (LoginInitEntity entity , ZMailServerInfo serverInfo , LoginReturnInfo returnInfo) {


                // A fresh EMailAccountInfo is built from the returned UID and the token before the
                // update-or-create decision, though only the create path uses it.
                EMailAccountInfo accountInfo = initNewEmailAccount(returnInfo, token);

                handleInitNewAccoutCallback(entity,userNO,token,accountInfo,returnInfo,serverInfo,commonCallBack);
            }
        };
        currUserSrv.loginInit(initCallBack , userNO , token);
    }

    private EMailAccountInfo initNewEmailAccount (LoginReturnInfo returnInfo, String token) {
        // Only the UID is copied. When returnInfo or its F is null, the UserInfo stays empty but
        // an account object is still created.
        UserInfo userInfo = new UserInfo();
        if (returnInfo != null) {
            if (returnInfo.getF() != null) {
                userInfo.setUID(returnInfo.getF().getUID());
            }
        }
        return UserAccountManager.getIns().createNewEMailAccountInfoByMOAUserInfo(userInfo, token, "ZMail_ZTE");
    }

    /**
     * 处理新账号的返回处理
     * @param entity
     * @param userNO
     * @param token
     * @param returnInfo
     * @param serverInfo
     * @param commonCallBack
     */
    private void handleInitNewAccoutCallback (LoginInitEntity entity, String userNO, String token,EMailAccountInfo accountInfo,
        LoginReturnInfo returnInfo, ZMailServerInfo serverInfo, IAccountInitCallBack commonCallBack) {
        cancelAllGetUserInfoRequest();

        LogTools.d("callback()" + (returnInfo != null && returnInfo.getF() != null ? returnInfo.getF().getUEN() : "null"));

        // Any flag other than LOGIN_SUCCESS only applies serverInfo to the current main account,
        // and commonCallBack is not called on that path.
        if (entity.getFlag() == LoginConst.LoginRequestCode.LOGIN_SUCCESS) {

            T_ZM_EMailAccount tzmEMailAccount = null;

            // Success without a payload is reported as Null.
            if (returnInfo == null) {
                commonCallBack.callback(enumAccountInit.Null);
                return;
            }
            // The stored account is looked up by the returned email. When F is null the lookup is
            // skipped, the create path runs, and createNewAccount then reports Different.
            if (returnInfo.getF() != null) {
                tzmEMailAccount = getSharedDaoFactory().getEmailAccountInfoDBDao().selectDataByEMail(returnInfo.getF().getEM());
            }
            /*账号存在则不用添加*/
            if (tzmEMailAccount != null) {
                updateOldAccount(commonCallBack, userNO, token, returnInfo,serverInfo, tzmEMailAccount);
            } else {
                createAccountFromMoaToken(commonCallBack, token,accountInfo, returnInfo,serverInfo);
            }

        } else {
            setCurAccountServerInfo(serverInfo);
        }
    }

    /**
     * 设置当前账号的服务配置信息---包含邮件服务器配置和通讯录服务器配置等信息
     * @param serverInfo
     */
    public void setCurAccountServerInfo(ZMailServerInfo serverInfo){
        LogTools.jsonD("CurrUserManager", "setCurAccountServerInfo  ", serverInfo);
        try{
            // No-op while the main account or serverInfo is null. Any exception is logged and
            // swallowed so login flow continues.
            if(currMainEMailAccountInfo != null && serverInfo != null){
                currMainEMailAccountInfo.getZMailMailServerConfig().setCurrZMailServerInfo(serverInfo.getId());
                // For DNS entries the whole server info is also copied into the in-memory mail
                // config. Otherwise only the id is stored.
                if (serverInfo.isDns()) {
                    // 如果是dns服务的id,则设置当前的邮件服务器内存配置信息
                    currMainEMailAccountInfo.getZMailMailServerConfig().updateMemoryInfo(serverInfo);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            LogTools.e(TAG, "setCurAccountServerInfo error:", e);
        }
    }


    /**
     * 更新账号
     * @param commonCallBack IAccountInitCallBack
     * @param userNO userNo
     * @param token token
     * @param returnInfo returnInfo
     * @param tzmEMailAccount tzmEMailAccount
     */
    private void updateOldAccount (IAccountInitCallBack commonCallBack, String userNO, String token
            , LoginReturnInfo returnInfo, ZMailServerInfo serverInfo, T_ZM_EMailAccount tzmEMailAccount) {

        // Locks the instance, the same monitor used by reLoadEMailAccount and the other
        // synchronized methods, so the update and the reload it triggers do not interleave with
        // them.
        synchronized (this){

            //获取账号详细信息
            UserBaseInfo userBaseInfo = returnInfo.getF();
            if(userBaseInfo == null) {
                commonCallBack.callback(enumAccountInit.Different);
                return;
            }
            // The returned user number must equal the one used to log in. For example, logging in
            // as "1001" and getting back "1002" reports Different and changes nothing.
            if (!userBaseInfo.getUNO().equals(userNO)) {
                commonCallBack.callback(enumAccountInit.Different);
                return;
            }
            //账号更新信息
            EMailAccountInfo accountInfo = EmailAccountOperationUtil.tZMEMailAccountConversionEMailAccountInfo(tzmEMailAccount);
            if(accountInfo != null){
                // The stored row gets the new token as Pas. The same row is read again below for
                // IsUseMail.
                tzmEMailAccount.setPas(token);
                T_ZM_EMailAccount tzmEMailAcc = UserAccountManager.getIns().updateEMailAccountInfo(accountInfo, userBaseInfo, token, returnInfo.getT(), accountInfo.isDefault());

                // 处理两个区域的问题，进行跳节点处理
                String oriEarea = accountInfo.getUserInfo().getUArea();
                String curEArea = userBaseInfo.getUA();
                // The node change and the user database init run only when the update returned a
                // row. initUserDB gets a fresh conversion of that updated row, not the older
                // accountInfo.
                if(tzmEMailAcc != null){
                    AccountJudgeUtils.nodeChangeHandle(accountInfo, oriEarea, curEArea);
                    EMailAccountInfo accountTemp = EmailAccountOperationUtil.tZMEMailAccountConversionEMailAccountInfo(tzmEMailAcc);
                    UserAccountManager.getIns().initUserDB(accountTemp);
                }
                // An email equal to the user number means the account logged in with its mail
                // address, so the server id is switched per the comment below.
                if (userBaseInfo.getEM().equals(userBaseInfo.getUNO())) {
                    //如果返回的是邮箱地址账号，则替换server信息id为dns类型的id
                    setCurAccountServerInfo(serverInfo);
                }
            }
            // Either the row is bound (IsUseMail "1") or some account exists. For example,
            // IsUseMail "0" with two stored accounts still reloads and reports Old, while "0" with
            // none reports Null.
            if ("1".equals(tzmEMailAccount.getIsUseMail()) || UserAccountManager.getIns().getEMailAccountSize() > 0) {
                LogTools.e(TAG, "updateOldAccount callback");
                // The reload must come first: it sets the main account, and only then does
                // setCurAccountServerInfo have a target.
                initDefaultGroup();//会调到设置当前账号的服务器信息操作
                setCurAccountServerInfo(serverInfo);
                commonCallBack.callback(enumAccountInit.Old);
            } else {
                commonCallBack.callback(enumAccountInit.Null);
            }
        }
    }

    //账号信息初始化
    public void initOldAccount () {
        LogTools.e(getClass().getSimpleName(),"initOldAccount");
        ICurrUserSrv currUserSrv = ModuleServer.get(new ModuleKeyServerType<>(ICurrUserSrv.class, EMailAccountInfo.enumMailServerType.ZMail));

        // getCurrMainEMailAccountInfo reloads from the database when nothing is cached. The user
        // number, area, session and alpha flag taken from it are what updateInit sends.
        EMailAccountInfo accountInfo = CurrUserManager.getIns().getCurrMainEMailAccountInfo();
        final String userNO = accountInfo.getUserInfo().getUserNO();
        final String eArea = accountInfo.getUserInfo().getUArea();//服务台区域信息
        final String session = accountInfo.getPas();
        LogTools.e(TAG, "init old ACCOUNT");
        // Only the exact string "Y" counts as alpha; null or any other value is false.
        final boolean isAlpha = "Y".equals(accountInfo.getUserInfo().getIsAlpha());

        InitCallBack commonCallBack = new InitCallBack() {
            @Override
            public void callback (LoginInitEntity entity , ZMailServerInfo serverInfo , LoginReturnInfo returnInfo) {

                handleInitOldAccountCallback(entity,serverInfo,returnInfo);
            }
        };
        currUserSrv.updateInit(commonCallBack, session , userNO , eArea , isAlpha);

    }

    /**
     * 账号更新成功之后，回调的一些处理。主要是对区域信息的相关处理
     * @param entity
     * @param serverInfo
     * @param returnInfo
     */
    private void handleInitOldAccountCallback (LoginInitEntity entity, ZMailServerInfo serverInfo, LoginReturnInfo returnInfo) {
        cancelAllGetUserInfoRequest();

        LogTools.d(getClass().getSimpleName(),"updateInit callback()" + (returnInfo != null && returnInfo.getF() != null ? returnInfo.getF().getUEN() : "null"));

        // A failed refresh, or one without user info, returns before any database or server-info
        // change.
        boolean isSuccess = entity.getFlag() == LoginConst.LoginRequestCode.LOGIN_SUCCESS;
        if (!isSuccess) {
            LogTools.e(TAG, "更新失败");
            return;
        }
        if (returnInfo == null || returnInfo.getF() == null) {
            return;
        }

        UserBaseInfo userBaseInfo = returnInfo.getF();
        String eMail = userBaseInfo.getEM();

        // User info built from the server reply. For a known user its ID, account ID and area are
        // then overwritten from the stored row.
        T_ZM_UserInfo userInfo = UserInfoOperationUtil.userBaseInfoToTZMUserInfo(returnInfo.getF());

        T_ZM_UserInfo tzmUserInfo = getSharedDaoFactory().getUserInfoDBDao().selectDataByEMail(eMail);

        boolean isUserAlpha = "Y".equals(userInfo.getIsAlpha());
        // validAlphaIp checks the returned IP against the user's alpha flag. A mismatch returns
        // here, leaving stored data as it was.
        boolean isServerAlpha = AccountUtils.validAlphaIp(isUserAlpha, userBaseInfo.getIP());
        if (!isServerAlpha) {
            LogTools.jsonE(this.getClass().getName(), "灰度给定的IP异常", userBaseInfo);
            //不可能的情况，不去修改数据
            return;
        }

        if (tzmUserInfo != null) {

            // Reusing the stored ID and account ID makes the upsert below update the existing row
            // instead of adding one.
            userInfo.setID(tzmUserInfo.getID());
            userInfo.setEMailAccountID(tzmUserInfo.getEMailAccountID());
            boolean isOriAlpha = "Y".equals(tzmUserInfo.getIsAlpha());
            String oriEArea = tzmUserInfo.getUArea();
            String curEArea = userBaseInfo.getUA();

            // The stored area is kept on the row even when the server reports a new one; a changed
            // area goes to nodeChangeHandle instead.
            userInfo.setUArea(oriEArea);
            userInfo.setIsEncrypt(userBaseInfo.getENCS());
            // The ENCS value sets both the row's encrypt flag and the process-wide HTTP encryption
            // setting.
            ConfigList.setHttpEncrypt(userInfo.isEncrypt());

            // A null stored area counts as unchanged. For example, "A" to "A" reinitialises the
            // alpha IP with the stored alpha flag, while "A" to "B" runs nodeChangeHandle on the
            // stored email account.
            if (oriEArea == null || oriEArea.equals(curEArea)) {
                //没有区域变更，初始化IP信息
                UserAccountManager.getIns().initAlphaIP(userInfo, userBaseInfo.getIP(), isOriAlpha);
            } else {
                //有区域变更
                T_ZM_EMailAccount tzmEmailAccount = EmailAccountInfoDBDao.getInstance().selectDataByEMail(userBaseInfo.getEM());
                if (tzmEmailAccount != null) {
                    EMailAccountInfo accountInfo = EmailAccountOperationUtil.tZMEMailAccountConversionEMailAccountInfo(tzmEmailAccount);
                    AccountJudgeUtils.nodeChangeHandle(accountInfo, oriEArea, curEArea);
                }
            }

        } else {
            // A user not yet stored gets a new 32-character GUID and its alpha IP is set up with
            // the flag false.
            userInfo.setID(ValueHelp.Get32GUID());
            UserAccountManager.getIns().initAlphaIP(userInfo, userBaseInfo.getIP(), false);
        }

        getSharedDaoFactory().getUserInfoDBDao().insertOrUpdateTZMUserInfo(userInfo);
        // A non-empty session in the reply is written to the account rows for this user number
        // first, then pushed into the in-memory cache.
        if (!TextUtils.isEmpty(returnInfo.getT())) {
            EmailAccountInfoDBDao.getInstance().updateSessionByUserNo(userBaseInfo.getUNO(), returnInfo.getT());
            resetCacheWhenSessionRefresh(returnInfo.getT(), userBaseInfo.getUNO(), eMail);
        }

        // Server info is applied after the cache is refreshed, and only then is configuration
        // requested.
        setCurAccountServerInfo(serverInfo);//设置初始的g800上返回的server信息
        AccountInitManager accountInitManager = new AccountInitManager();
        accountInitManager.requestConfigWithoutCheck();
    }


    /**
     *  当session刷新时，更新前台缓存值.
    * @param session session
     * @param userNo userNo, 更新邮箱账号邮箱地址, 发现邮箱地址变更
     * @param email 邮箱地址
     */
    public void resetCacheWhenSessionRefresh (String session, String userNo, String email) {
        LogTools.i(TAG, "resetCacheWhenSessionRefresh  email:" + email);
        // 如果内存缓存拿不到内容,则读取最新DB的信息
        if(getCurrEMailAccountInfoList().isEmpty()){
            initDefaultGroup();
            return;
        }

        // 清空内存缓存
        for (EMailAccountInfo info : getCurrEMailAccountInfoList()) {
            if (email.equals(info.getEMail())) {
                info.setToken(session);
                LogTools.i(TAG, "resetCacheWhenSessionRefresh  清空内存缓存，否则信息无法更新到");
                return;
            }
        }

        // Second pass runs only when no email matched: the same user number with a different
        // address means the mail address changed.
        if (!TextUtils.isEmpty(userNo)) {
            for (EMailAccountInfo info : getCurrEMailAccountInfoList()) {
                if (info.getUserInfo() != null && userNo.equals(info.getUserInfo().getUserNO())) {
                    // 清空内存缓存
                    info.setToken(session);
                    LogTools.i(TAG, "resetCacheWhenSessionRefresh(UserNo), 清空内存缓存信息");
                    // 邮箱地址改变，但是userNo对应的
                    if (!email.equals(info.getEMail())) {
                        LogTools.w(TAG, "resetCacheWhenSessionRefresh(%s, %s) userNO: %s, 邮箱地址改变!!!!", info.getEMail(), email, userNo);
                        // 1. 更新DB邮箱地址
                        T_ZM_UserInfo userInfo = UserInfoDBDao.getInstance().selectDataById(info.getId());
                        if (userInfo != null) {
                            userInfo.setEMail(email);
                            UserInfoDBDao.getInstance().insertOrUpdateTZMUserInfo(userInfo);
                        }
                        T_ZM_EMailAccount eMailAccountDBInfo = EmailAccountInfoDBDao.getInstance().selectDataById(info.getId());
                        if (eMailAccountDBInfo != null) {
                            eMailAccountDBInfo.setEMail(email);
                            EmailAccountInfoDBDao.getInstance().insertOrUpdateTZMEMailAccount(eMailAccountDBInfo);
                        }
                        // 2. 更新内存数据
                        info.updateEMail(email, userInfo);
                        LogTools.w(TAG, "resetCacheWhenSessionRefresh currMainEMailAccountInfo(%s, %s)", currMainEMailAccountInfo != null ? currMainEMailAccountInfo.getEMail() : "null", info.getEMail());
                    }
                    return;
                }
            }
        }
        // No match by email or user number: the session is only logged, and the cache keeps its
        // old token.
        LogTools.e(TAG, "resetCacheWhenSessionRefresh(%s, %s)找不到, 无法更新清空内存缓存，", userNo, email);
    }

    private void createAccountFromMoaToken (IAccountInitCallBack callBack, String token, EMailAccountInfo accountInfo
            , LoginReturnInfo loginReturnInfo,ZMailServerInfo serverInfo){

        // Counted before the new account is added, so it reflects only accounts that already
        // existed.
        boolean isHasAccount = EmailAccountInfoDBDao.getInstance().selectCount() > 0;

        // After the lines below, the row has IsUseMail "1" and the enterprise address book on, and
        // accountInfo ends up non-default.
        T_ZM_EMailAccount tzmAccount = EmailAccountOperationUtil.eMailAccountInfoConversionTZMEMailAccount(accountInfo);
        tzmAccount.setIsUseMail("1");//moa token登录方式，默认进行绑定
        tzmAccount.setIsENTAddressBook("1");//默认打开企业通讯录
        accountInfo.setDefault(true);
        tzmAccount.setIsUseMail("1");
        accountInfo.setDefault(false);

        createNewAccount(tzmAccount, callBack,token, accountInfo, loginReturnInfo,serverInfo,isHasAccount);
    }

    private void createNewAccount (T_ZM_EMailAccount tzmEmailAccount, IAccountInitCallBack callBack, String token,
        EMailAccountInfo accountInfo, LoginReturnInfo loginReturnInfo, ZMailServerInfo serverInfo, boolean isHasAccount) {

        // A reply without user info is reported as Different and nothing is stored.
        UserBaseInfo userBaseInfo = loginReturnInfo.getF();
        if (userBaseInfo == null) {
            callBack.callback(enumAccountInit.Different);
            return;
        }

        // The new account joins the default group, so selectDefaultData must return a group here.
        tzmEmailAccount.setGroupID(GroupInfoDBDao.getInstance().selectDefaultData().getID());
        tzmEmailAccount.setEMail(userBaseInfo.getEM());
        tzmEmailAccount.setMailServerID(accountInfo.getMailServerID());
        tzmEmailAccount.setPas(token);//存储服务台返回的session,需要时，需要进行解密
        tzmEmailAccount.setToken(loginReturnInfo.getT());
        tzmEmailAccount.setName(accountInfo.getName());
        // The user number is used as the account's database name.
        tzmEmailAccount.setDBName(userBaseInfo.getUNO());
        tzmEmailAccount.setMailName(userBaseInfo.getUN());
        LogTools.d("createNewAccount(" + userBaseInfo.getUEN() + ")");

        tzmEmailAccount.setUEN(userBaseInfo.getUEN());
        // The account is added with the default flag that createAccountFromMoaToken left on
        // accountInfo.
        UserAccountManager.getIns().addUserAccount(tzmEmailAccount, userBaseInfo, accountInfo, accountInfo.isDefault());

        //tzmEMailAccount.IsUseMail 判断账号绑定是否成功
        if (tzmEmailAccount.getIsUseMail().equals("1")) {
            //账户关联成功，则新增
            setCurAccountServerInfo(serverInfo);//设置初始的g800上返回的server信息
            callBack.callback(enumAccountInit.Old);//返回到登录界面时，采取刷新邮件列表的方式
        } else if (isHasAccount) {
            // Not bound but other accounts exist. The group is reloaded so a main account exists
            // before server info is applied.
            LogTools.e(getClass().getSimpleName(),"CurrUserManager.createNewAccount" + "  初始化默认账号 isHasAccount:" + isHasAccount);
            initDefaultGroup();//会调到设置当前账号的服务器信息操作
            setCurAccountServerInfo(serverInfo);//设置初始的g800上返回的server信息
            callBack.callback(enumAccountInit.Old);//返回到登录界面时，采取刷新邮件列表的方式
        } else {
            // Neither bound nor any earlier account: Null.
            callBack.callback(enumAccountInit.Null);
        }
    }

    public void initOldGroupAndAccount (IAccountInitCallBack callBack) {
        currGroupInfo = GroupInfoDBDao.getInstance().selectDefaultData();

        // When there is no default group, or it has an empty ID, the first stored group is used
        // instead.
        if (currGroupInfo == null || TextUtils.isEmpty(currGroupInfo.getID())) {
            List<T_ZM_GroupInfo> groupInfoList = GroupInfoDBDao.getInstance().selectAllData();
            if (groupInfoList.size() > 0) {
                currGroupInfo = groupInfoList.get(0);
            }
        }
        // Old is reported only when a group with an ID was found; the accounts are then loaded
        // through initDefaultGroup.
        if (currGroupInfo != null && !TextUtils.isEmpty(currGroupInfo.getID())) {
            initDefaultGroup();
            callBack.callback(enumAccountInit.Old);
        } else {
            callBack.callback(enumAccountInit.Null);
        }
    }


    /**
     * @Description: 初始化默认组
     */
    public void initDefaultGroup () {
        LogTools.d(getClass().getSimpleName(),"CurrUserManager  initDefaultGroup()方法执行了");
        // Always re-reads the default group from the database before reloading its accounts.
        currGroupInfo = GroupInfoDBDao.getInstance().selectDefaultData();
        reLoadEMailAccount();
    }

    /**
     * 重新加载邮箱数据<br/>
     *     设置当前账号的服务器信息，但是有点问题<br/>
     *     <br/>当前账号登录，或切换账号都有调用
     */
    public synchronized void reLoadEMailAccount () {

        LogTools.d(TAG, "reLoadEMailAccount方法执行了");
        // currGroupInfo must be set, since its ID is read directly.
        List<T_ZM_EMailAccount> listEMailAccount = EmailAccountInfoDBDao
                .getInstance().selectDataByGroupId(currGroupInfo.getID());

        // With a non-empty cache, entries are merged by email. Matching objects are updated in
        // place, so held references such as the main account stay valid, and new ones are
        // appended. For example, cache [a] and database [a, b] leave a updated and b added.
        if (!currEMailAccountInfoList.isEmpty()) {
            //【先不考虑账号删除的情况】
            List<EMailAccountInfo> newList = EmailAccountOperationUtil
                    .tZMEMailAccountListConversionEMailAccountInfoList(listEMailAccount);

            for (EMailAccountInfo newAccount : newList) {
                boolean isExist = false;
                for (EMailAccountInfo oldAccount : currEMailAccountInfoList) {
                    // A new entry with a null email never matches, so it is always appended.
                    if (newAccount != null && newAccount.getEMail() != null
                            && newAccount.getEMail().equals(oldAccount.getEMail())) {
                        oldAccount.update(newAccount);
                        isExist = true;
                        break;
                    }
                }
                if (isExist == false) {
                    currEMailAccountInfoList.add(newAccount);
                }
            }

        } else {
            LogTools.d(getClass().getSimpleName(),"CurrUserManager  initDefaultGroup()方法执行了");
            // With an empty cache the list object is replaced, so lists obtained earlier from
            // getCurrEMailAccountInfoList do not see the new entries.
            currEMailAccountInfoList = EmailAccountOperationUtil
                    .tZMEMailAccountListConversionEMailAccountInfoList(listEMailAccount);
        }

        initCurrEmailAccount();

        if(currMainEMailAccountInfo != null){

            LogTools.d(TAG,"修改当前账号：currMainEMailAccountInfo.getEMail() = "+currMainEMailAccountInfo.getEMail()
                    +", currMainEMailAccountInfo.isDefault() = "+currMainEMailAccountInfo.isDefault()
                    +", currMainEMailAccountInfo.getIsUseMail() = "+currMainEMailAccountInfo.getIsUseMail());
            // Per-account app config runs only when a main account was found.
            ZMAppConfigUtil.initZmailAccount(currMainEMailAccountInfo);//设置账户究竟后，需要对其进行一些初始化操作
        }
    }

    /**
     * 初始化当前账号信息
     */
    private void initCurrEmailAccount(){

        // The first pass takes the first account that is both default and bound ("1"). The same id
        // updates the current object in place; any other id, or no current account, replaces it
        // with the list entry.
        if (!currEMailAccountInfoList.isEmpty()) {
            for (int i = 0; i < currEMailAccountInfoList.size(); i++) {
                EMailAccountInfo account = currEMailAccountInfoList.get(i);
                if (account != null) {
                    if (account.isDefault() && "1".equals(account.getIsUseMail())) {
                        if (currMainEMailAccountInfo == null) {
                            setCurrMainEMailAccountInfo(account);
                        } else if (currMainEMailAccountInfo.getId().equals(account.getId())) {
                            //户口未改变，重新设置信息
                            currMainEMailAccountInfo.update(account);
                        } else {
                            setCurrMainEMailAccountInfo(account);
                        }
                        break;
                    }
                }
            }

            //循环一遍仍不存在，则重置默认节点
            if (currMainEMailAccountInfo == null) {
                for (int j = 0; j < currEMailAccountInfoList.size(); j++) {
                    EMailAccountInfo account = currEMailAccountInfoList.get(j);
                    if(account != null && "1".equals(account.getIsUseMail())){
                        account.setDefault(true);
                        setCurrMainEMailAccountInfo(account);
                        getSharedDaoFactory().getEmailAccountInfoDBDao().setDefaultAccount(currMainEMailAccountInfo.getId());
                        break;
                    }
                }
            }
        }

        // Config sync is started here only once checknet has succeeded and base data sync has not
        // begun.
        if(isChecknetSuccess){//此时已经调用过checknet接口并且成功了
            if(!isBaseDataInit){//此时数据同步还未开始
                AccountInitManager accountInitManager = new AccountInitManager();
                accountInitManager.requestConfig();
            }
        }

        //分发账号信息
        ZMailCurAccountManager.getIns().distributionAccount(currMainEMailAccountInfo);

        LogTools.d(getClass().getSimpleName(),"currentAccount:" + (currMainEMailAccountInfo == null ? "currMainEMailAccountInfo == null" : currMainEMailAccountInfo.getEMail()));
    }

    public T_ZM_GroupInfo getCurrGroupInfo () {
        return currGroupInfo;
    }

    public void setCurrGroupInfo (T_ZM_GroupInfo currGroupInfo) {
        this.currGroupInfo = currGroupInfo;
    }

    public List<EMailAccountInfo> getCurrEMailAccountInfoList () {
        return currEMailAccountInfoList;
    }

    public EMailAccountInfo getEmailAccountFromPsw(String psw) {
        // Linear scan that returns the first account whose Pas equals psw, or null when none does.
        for (EMailAccountInfo accountInfo : currEMailAccountInfoList) {
            if (accountInfo.getPas().equals(psw)) {
                return accountInfo;
            }
        }
        return null;
    }

    public CurrUserManager setCurrMainEMailAccountInfo (EMailAccountInfo currMainEMailAccountInfo) {
        // Only swaps the in-memory reference and returns this for chaining. It does not write the
        // database or distribute the account.
        this.currMainEMailAccountInfo = currMainEMailAccountInfo;
        return this;
    }

    public EMailAccountInfo getCurrMainEMailAccountInfo () {

        // Lazily reloads when unset. The result can still be null when no account in the default
        // group is bound.
        if (currMainEMailAccountInfo == null) {
            LogTools.e(TAG,"currMainEMailAccountInfo is null, must reinitialize thread = " + Thread.currentThread().getName());
            initDefaultGroup();
        }

        return currMainEMailAccountInfo;
    }

    public void clearAccountFromCache (){
        if(currEMailAccountInfoList != null){
            // Cleared in place, so references held by others see an empty list. The main account
            // is dropped so the next getter call reloads.
            currEMailAccountInfoList.clear();
        }
        currMainEMailAccountInfo = null;
    }

    public void clearAccount () {
        // Drops only the main account and keeps the list, so the next getCurrMainEMailAccountInfo
        // call reselects from the database.
        currMainEMailAccountInfo = null;
    }

    public void clearAccountFromCache (String id) {
        for (EMailAccountInfo accountInfo : currEMailAccountInfoList) {
            if (accountInfo.getId().equals(id)) {
                currEMailAccountInfoList.remove(accountInfo);
                // Breaking right after remove is required: continuing the for-each on the modified
                // LinkedList could throw ConcurrentModificationException.
                break;
            }
        }
    }

    public boolean isCurrAccount (EMailAccountInfo accountInfo) {

        // Uses getCurrMainEMailAccountInfo, so this check may trigger a database reload. Accounts
        // are compared with equalsEmail.
        if (accountInfo == null
                || this.getCurrMainEMailAccountInfo() == null
                || !this.getCurrMainEMailAccountInfo().equalsEmail(accountInfo)) {
            return false;
        }

        return true;
    }

    public EMailAccountInfo getContactAccount (String id) {
        if(currEMailAccountInfoList.isEmpty()){
            return null;
        }
        for (EMailAccountInfo accountInfo : currEMailAccountInfoList) {
            // Returns the first cached account with this id, or null.
            if (accountInfo.getId().equals(id)) {
                return accountInfo;
            }
        }
        return null;
    }


    /**
     * 云邮账号信息
     */
    public synchronized EMailAccountInfo getZMailAccountInfo() {
        // Synchronized on the instance like reLoadEMailAccount, so this scan does not overlap a
        // reload. It returns the first ZMail-type account.
        for (EMailAccountInfo eMailAccountInfo : currEMailAccountInfoList) {
            if (eMailAccountInfo.getMailServerType() == EMailAccountInfo.enumMailServerType.ZMail) {
                return eMailAccountInfo;
            }
        }
        return null;
    }
    /**
     * 非公共邮箱的云邮账号信息
     */
    public synchronized EMailAccountInfo getNoPublicMailAccount() {
        // The first ZMail account that is not a public mailbox, or null.
        for (EMailAccountInfo eMailAccountInfo : currEMailAccountInfoList) {
            if (eMailAccountInfo.getMailServerType() == EMailAccountInfo.enumMailServerType.ZMail
                    && !eMailAccountInfo.isPubMail()) {
                return eMailAccountInfo;
            }
        }
        return null;
    }


    public void recordAccountNull(){
        // Logs the cache size and the whole list as JSON at warning level.
        LogTools.jsonW(TAG, "ZMailMailServerConfig.getZMailServerInfo("+currEMailAccountInfoList.size()+" =null, eMailAccountInfo: ", currEMailAccountInfoList);
    }

    private void cancelAllGetUserInfoRequest(){
    }

}
