/*
 * Starts a user session from a user number and token on a worker thread. initAccount prepares
 * databases and module configs, schedules a server list sync, then looks up the stored account: an
 * unknown user has local account data cleared and a new account created, while a known one gets
 * its token replaced if it differs and is reloaded. Both paths end by dispatching initFinish
 * through InitManager and requesting settings, which go ahead only once CurrUserManager's
 * check-net flag is set; destroy undoes the registrations and the current account.
 */
package cn.com.talletia.lib.zm.module.account.init;

import android.text.TextUtils;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.module.config.ModuleInitConfig;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.dao.shared.EmailAccountInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.MailServerDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.lib.zm.module.account.ifs.IUserConfigManager;
import cn.com.talletia.lib.zm.module.account.init.ifs.IAccountInitCallBack;
import cn.com.talletia.lib.zm.module.account.manager.AppManager;
import cn.com.talletia.lib.zm.module.basedata.BaseDataManager;
import cn.com.talletia.lib.zm.module.cache.CacheManager;
import cn.com.talletia.lib.zm.module.contact.contact.ContactInitConfig;
import cn.com.talletia.lib.zm.commonutils.enums.enumAccountInit;

/**
 * 账户登录，用于将传入的 user 和 token 进行初始化<br/>
 * 主要操作为： <br/>
 * 1. 查询本地数据库中是否存在用户<br/>
 * 2. account为空：清空本地账户数据，并进行新用户的初始化<br/>
 * 3. account不为空，token不一致：更新token<br/>
 * 4. account不为空，token一致：不需要做修改<br/>
 */
public class AccountInitManager extends AppManager {
    private static final String TAG = "AccountInitManager";


    /**
     * 同步服务器列表
     */
    public void updateServerList() {
        // The sync runs on a worker thread, so callers return at once and no result or error is
        // reported back.
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                new BaseDataManager(ContextProviderKt.context(), null).syncServerList();
            }
        });
    }

    /**
     * 初始化账号信息
     *
     * @param userNo
     * @param token
     */
    public void init(final String userNo, final String token, final IAccountInitCallBack commonCallBack) {
        // An empty or null token or user number makes the call return without work, and the
        // callback is then never invoked.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (TextUtils.isEmpty(userNo)) {
            return;
        }
        // The rest runs through ThreadUtil on a worker thread, so init returns before any account
        // work starts.
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                LogTools.i(TAG, "传入参数：userNO=" + userNo);
                initAccount(userNo, token, commonCallBack);
            }
        });
    }

    /**
     * Databases and module configs are set up, and a server list sync scheduled, before the local
     * account lookup by user number decides which path to take.
     */
    private void initAccount(String userNO,String token,final IAccountInitCallBack commonCallBack){
        //初始化数据库数据
        initDB();

        //账户模块的额外配置
        initConfig();

        updateServerList();
        //查询本地账户：以userNo为查询条件
        T_ZM_EMailAccount accountInfo = EmailAccountInfoDBDao.getInstance().selectByUserNo(userNO);
        if (accountInfo == null) {
            //账号不存在，那么直接删除本地数据库，并创建新账号
            LogTools.d(TAG, "账号不存在，那么直接删除本地数据库，并创建新账号: %s", userNO);
            clearExistAccount();
            // For a new user the caller's callback runs first and initAfterInitAccount only
            // afterwards, from inside the callback given to CurrUserManager.
            CurrUserManager.getIns().initNewAccount(userNO, token, new IAccountInitCallBack() {
                @Override
                public void callback(enumAccountInit accountInit) {
                    commonCallBack.callback(accountInit);
                    //初始化完毕之后初始其他模块
                    initAfterInitAccount();
                }
            });
        } else {
            //账号存在，先比对token是否一致
            if (!token.equals(accountInfo.getPas())) {
                //更新最新TOKEN即可
                LogTools.d(TAG, "更新最新TOKEN即可");
                // The stored token differs from the given one, so only the token is replaced; both
                // branches then continue with the same existing-account handling.
                updateToken(userNO, token);

                handleExistAccount(commonCallBack);
            } else {
                LogTools.d(TAG, "不用做任何处理，说明工号已经token均正常");
                handleExistAccount(commonCallBack);
            }
        }
    }

    /**
     * 数据库初始化
     */
    private void initDB() {
        MailServerDBDao.getInstance().initData();
        EmailAccountInfoDBDao.getInstance().setDefaultPersonAccount();
    }

    /**
     * 配置模块初始化
     */
    private void initConfig() {
        // Both configs are queued before InitManager.initital notifies every registered IInit, and
        // checkIsInit runs only after that.
        ModuleInitConfig.addModuleInitConfig(new AccountInitConfig());
        ModuleInitConfig.addModuleInitConfig(new ContactInitConfig());


        //初始化其他模块
        InitManager.initital();

        //检查初始化情况
        ModuleInitConfig.checkIsInit();
    }

    /**
     * 获取设置配置项目
     */
    public void requestConfig() {
        // Returns without work until isChecknetSuccess is set, so the call scheduled by
        // initAfterInitAccount may do nothing.
        if (!CurrUserManager.getIns().isChecknetSuccess) {
            return;
        }
        requestConfigWithoutCheck();
    }

    /**
     * 不检查checknetstatus，强制获取config
     */
    public void requestConfigWithoutCheck() {
        // Sets isBaseDataInit before syncing; with no current account the base data and user
        // config steps are skipped, but the time zone setup at the end still runs.
        CurrUserManager.getIns().isBaseDataInit = true;
        EMailAccountInfo curraccount = getCurrEmailAccount();
        updateBaseData(curraccount);
        if (curraccount != null) {
            IUserConfigManager iUserConfigManager = ModuleManager.get(curraccount, IUserConfigManager.class);
            if (iUserConfigManager != null) {
                iUserConfigManager.requestUserConfig();
            }
        }
        ZMAppConfigUtil.initTimeZoneUTCCode(ConfigList.getLanguageType().locale());
    }

    /**
     * 处理已存在的账号
     */
    private void handleExistAccount(final IAccountInitCallBack commonCallBack) {
        //默认分组
        CurrUserManager.getIns().initDefaultGroup();
        // The worker reports Null when no current main account is set, otherwise Old before
        // starting the base data sync and old-account setup; initAfterInitAccount below does not
        // wait for it, so it can run before the callback.
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                if (getCurrEmailAccount() == null) {
                    //账户不存在
                    commonCallBack.callback(enumAccountInit.Null);
                } else {
                    commonCallBack.callback(enumAccountInit.Old);
                    updateBaseData(getCurrEmailAccount());
                    CurrUserManager.getIns().initOldAccount();
                }
            }
        });
        //初始化完毕之后初始其他模块
        initAfterInitAccount();
    }

    /**
     * 初始化完账户之后
     * 再初始化其他需要账户信息的模块
     */
    private void initAfterInitAccount() {
        // initFinish is dispatched synchronously on the current thread, while requestConfig goes
        // to a worker thread.
        InitManager.initDistribution();

        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                requestConfig();
            }
        });
    }

    /**
     * 同步基础数据
     *
     * @param account
     */
    private void updateBaseData(EMailAccountInfo account) {
        // A null account is skipped silently, as happens when no current main account exists.
        if (account == null) {
            return;
        }
        cn.com.talletia.lib.zm.module.basedata.manager.BaseDataManager.getIns(account).syncData();
    }

    /**
     * Token更新
     *
     * @param userNO
     * @param token
     */
    private void updateToken(String userNO, String token) {
        // Null arguments only log an error; a DAO result of -1 counts as failure and any other
        // value as success, both logged at error level.
        if (userNO == null || token == null) {
            LogTools.e(TAG, "updateToken fail  userNO=null" + (userNO == null) + " token=null" + (token == null));
            return;
        }
        int result = getSharedDaoFactory().getEmailAccountInfoDBDao().updateTokenByUserNo(userNO, token);
        if (result == -1) {
            LogTools.e(TAG, "updateToken fail  result = -1");
        } else {
            LogTools.e(TAG, "update token success");
        }

    }

    /**
     * 清空已存在的数据
     *
     */
    private void clearExistAccount() {
        CacheManager.getIns().clearAllEmailAccountDB();
    }

    private EMailAccountInfo getCurrEmailAccount() {
        return CurrUserManager.getIns().getCurrMainEMailAccountInfo();
    }


    /**
     * Resets the registered init configs and all module manager registrations before clearAccount
     * and then clearAccountFromCache run on CurrUserManager.
     */
    public void destroy() {
        LogTools.e(TAG, "destroy()");
        ModuleInitConfig.resetAllInitConfig();
        ModuleManager.clearAll();
        CurrUserManager.getIns().clearAccount();
        CurrUserManager.getIns().clearAccountFromCache();
    }

}
