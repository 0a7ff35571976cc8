/*
 * Creates and caches database managers: one shared manager held by the singleton, and one per
 * account held in a static table keyed by account id. Each manager is built from the resource ids
 * supplied through setIdbConfigResource, which has to be called before the first request, since
 * without it no manager is built. When a manager is first created, every registered
 * IModuleDataBase module is asked to seed its data, either shared or account-specific. The static
 * getDao methods route to the shared or per-account DAO factories.
 */
package cn.com.talletia.lib.zm.database;

import android.util.Log;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.config.DBConfig;
import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.android.orm.dao.UserScopeBaseDAO;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.base.factory.AppFactory;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.database.config.IModuleDataBase;
import cn.com.talletia.lib.zm.database.ifs.IDBConfigResource;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.libs.inject.DBConfigInject;

import java.util.Hashtable;
import java.util.List;

/**
 * Description: 数据库管理器工厂类
 */

public class DBManagerFactory extends AppFactory {
    private static Hashtable<String, DBManager> htUserDBManager;
    private static volatile DBManagerFactory instance = null;

    private DBManager sharedDBManager;//保存共享数据库
    private IDBConfigResource idbConfigResource;

    public void setIdbConfigResource(IDBConfigResource idbConfigResource) {
        this.idbConfigResource = idbConfigResource;
    }

    public static DBManagerFactory getIns() {
        if (instance == null) {
            synchronized (DBManagerFactory.class) {
                if (instance == null) {
                    instance = new DBManagerFactory();
                }
            }
        }
        return instance;
    }

    public static Hashtable<String, DBManager> getHTUserDBManager() {
        if (htUserDBManager == null) {
            htUserDBManager = new Hashtable<String, DBManager>();
        }
        return htUserDBManager;
    }

    /**
     * Created on the first call only; if no config resource was set yet, the field stays null and
     * a later call tries again, and module seeding runs only after a manager was actually built.
     */
    public synchronized DBManager getSharedDBManager() {
        if (sharedDBManager == null) {
            sharedDBManager = getNewShareDBManager();

            if (sharedDBManager != null) {
                List<IModuleDataBase> dataBases = ModuleServer.getAll(IModuleDataBase.class);
                for (IModuleDataBase dataBase : dataBases) {
                    dataBase.initSharedData();
                }
            }
        }
        return sharedDBManager;
    }

    /**
     * 获取用户数据库管理类
     */
    public synchronized DBManager getUserDBManager(EMailAccountInfo account) {
        DBManager db;
        if (getHTUserDBManager().containsKey(account.getId())) {
            db = getHTUserDBManager().get(account.getId());
        } else {
            db = getNewUserDBManager(account);
            getHTUserDBManager().put(account.getId(), db);

            List<IModuleDataBase> dataBases = ModuleServer.getAll(IModuleDataBase.class);
            for (IModuleDataBase dataBase : dataBases) {
                dataBase.initAccountData(account);
            }
        }
        return db;
    }

    private DBManager getNewShareDBManager() {
        DBManager dbManager = getNewDBManager();
        if (dbManager != null) {
            dbManager.initSharedDBHelper();
        }
        return dbManager;
    }

    private DBManager getNewUserDBManager(EMailAccountInfo account) {
        DBManager dbManager = getNewDBManager();
        Log.i("DBManager", "initUserScopeDBHelper: " + account.getDBName());
        if (dbManager != null) {
            dbManager.initUserScopeDBHelper(account.getDBName());
        }
        return dbManager;
    }

    private DBManager getNewDBManager() {
        DBManager dbManager = null;
        if (idbConfigResource != null) {
            // Both configs are built anew on every call, from the shared and the user name-suffix,
            // version and table resources.
            DBConfig sharedConfig = new DBConfig(idbConfigResource.getSharedNameSuffixResId(), idbConfigResource.getSharedVersionResId(), idbConfigResource.getSharedTablesResId());
            DBConfig userConfig = new DBConfig(idbConfigResource.getUserNameSuffixResId(), idbConfigResource.getUserVersionResId(), idbConfigResource.getUserTablesResId());
            // Only the shared config gets this fixed account string; the user database is named
            // per account by initUserScopeDBHelper.
            sharedConfig.setStrAccount("_ZTECommon");
            // The configs are registered with DBConfigInject before the DBManager is constructed
            // with them.
            DBConfigInject.initSharedDBConfig(sharedConfig);
            DBConfigInject.initUserDBConfig(userConfig);

            dbManager = new DBManager(ContextProviderKt.context(), sharedConfig, userConfig);
        }
        return dbManager;
    }

    //获取Dao
    public static <T extends SharedBaseDAO> T getDao(final Class<T> cls) {
        return SharedDaoFactory.getIns().getDao(cls);
    }

    /**
     * A null account maps to the factory kept under UserDaoFactory's default id.
     */
    public static <T extends UserScopeBaseDAO> T getDao(final EMailAccountInfo account, final Class<T> cls) {
        return UserDaoFactory.getIns(account).getDao(cls);
    }

}
