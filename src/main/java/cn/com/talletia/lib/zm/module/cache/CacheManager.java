/*
 * Singleton that wipes local data kept per mail account. For one account it deletes that account's
 * database file and any SharedPreferences XML files whose names contain the account's DB name or
 * e-mail, then removes the account row and the matching user-info row through their DAOs. Clearing
 * all accounts instead drops the current user from memory and asks every registered
 * IModuleDataBase to clear its cache. Temporary caches are cleared per account through
 * ModuleManager, and the all-accounts variant first converts each stored T_ZM_EMailAccount to an
 * EMailAccountInfo.
 */
package cn.com.talletia.lib.zm.module.cache;

import android.annotation.SuppressLint;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.commonutils.EmailAccountOperationUtil;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigListCommon;
import cn.com.talletia.lib.zm.database.config.IModuleDataBase;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.dao.shared.EmailAccountInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.UserInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.lib.zm.module.account.manager.AppManager;

import java.io.File;
import java.util.List;

/**
 * <p> 本地缓存管理类
 */
public class CacheManager extends AppManager {

    /**
     * volatile so that the double-checked locking in getIns never hands another thread a reference
     * to a half-built instance.
     */
    private volatile static CacheManager ins;

    /**
     * Private so the only instance is the one getIns creates.
     */
    private CacheManager() {

    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static CacheManager getIns() {
        if (ins == null) {
            synchronized (CacheManager.class) {
                if (ins == null) {
                    ins = new CacheManager();
                }
            }
        }
        return ins;
    }

    /**
     * 清理某个帐号数据库缓存
     */
    public void clearEmailAccountDB(T_ZM_EMailAccount account) {

        if (account != null) {
            LogTools.d("CacheManager", "clearEmailAccountDB(%s)", account.getEMail());
            // Files go first; clearUserData reads the DB name and e-mail from the passed object,
            // not from the rows deleted next.
            clearUserData(account);
            EmailAccountInfoDBDao.getInstance().deleteData(account);
            // The user-info row is looked up by the account's ID, and the row found is what gets
            // deleted.
            UserInfoDBDao
                    .getInstance()
                    .deleteData(
                            UserInfoDBDao.getInstance().selectDataById(
                                    account.getID()));
        }
    }

    /**
     * 清理所有帐号数据库缓存
     */
    public void clearAllEmailAccountDB() {
        // No files are removed here; only in-memory account state and each module's database cache
        // are cleared.
        CurrUserManager.getIns().clearAccountFromCache();
        List<IModuleDataBase> iModuleDataBaseList = ModuleServer.getAll(IModuleDataBase.class);
        for (IModuleDataBase iModuleDataBase : iModuleDataBaseList) {
            iModuleDataBase.clearCache();
        }
    }

    /**
     * A null list is ignored; each account goes through the same file cleanup as a single delete.
     */
    private void deleteAllUserData(List<T_ZM_EMailAccount> accounts) {
        if (accounts == null) {
            return;
        }
        for (T_ZM_EMailAccount account : accounts) {
            clearUserData(account);
        }

    }

    /**
     * 1.清理帐号对应的数据库文件
     * 2.清理帐号对应的SharedPreferences
     */
    @SuppressLint("SdCardPath")
    private void clearUserData(T_ZM_EMailAccount account) {

        if (account == null) {
            return;
        }

        try {
            // Path is the app's data directory plus DB name and a fixed suffix, e.g. DB name
            // "acc1" gives .../databases/acc1_zte.db; delete's false result for a missing file is
            // ignored.
            File dbFile = new File("/data/data/" + ConfigListCommon.PACKAGE_NAME
                    + "/databases/" + account.getDBName() + "_zte.db");
            dbFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File sharedPreferencesDir = new File("/data/data/" + ConfigListCommon.PACKAGE_NAME
                    + "/shared_prefs/");
            // listFiles returns null when the directory is missing or unreadable, hence the null
            // check.
            File[] xmlFiles = sharedPreferencesDir.listFiles();
            if (xmlFiles != null && xmlFiles.length > 0) {
                for (File xmlFile : xmlFiles) {
                    if (xmlFile != null && xmlFile.getName() != null) {
                        if (account != null) {
                            // Matching is by substring, so with DB name "acc1" a file
                            // "acc1_settings.xml" is deleted too; a null e-mail makes contains
                            // throw, which the catch below absorbs, ending the scan.
                            if (xmlFile.getName().contains(
                                    account.getDBName())
                                    || xmlFile.getName().contains(
                                    account.getEMail())) {
                                xmlFile.delete();
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 清理某个帐号的临时缓存
     */
    public void clearTempCache(EMailAccountInfo account) {
        // Null accounts return early, so ModuleManager never receives null.
        if (account == null) return;
        ModuleManager.clearByEmailAccount(account);
    }

    /**
     * 清理所有帐号的临时缓存
     */
    public void clearAllTempCache() {
        // Each stored account is converted to the info type clearTempCache expects, then cleared
        // in turn.
        List<T_ZM_EMailAccount> accounts = EmailAccountInfoDBDao.getInstance().selectAllData();
        for (T_ZM_EMailAccount account : accounts) {
            clearTempCache(EmailAccountOperationUtil.tZMEMailAccountConversionEMailAccountInfo
                    (account));
        }
    }


}
