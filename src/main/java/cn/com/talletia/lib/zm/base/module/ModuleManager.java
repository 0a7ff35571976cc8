/*
 * Keeps registries of manager objects. A global table maps each manager interface class to the
 * instances registered for it, and a second table holds the same kind of mapping for
 * IModuleAccountManager types, one table per account e-mail address. register appends to the list
 * for a class. get returns the first non-null entry or, on a miss, logs an error and returns
 * ObjectUtil.mockObject for that class instead of null. getAll copies every non-null entry in
 * registration order. Managers must be registered before lookup, and after a clear they must be
 * registered again.
 */
package cn.com.talletia.lib.zm.base.module;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.base.commonutils.data.ObjectUtil;
import cn.com.talletia.lib.zm.base.module.config.ModuleInitConfig;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * @function description：模块管理器的注册与获取，分为全局管理器和按邮箱账号区分的管理器。
 */
public class ModuleManager implements IModuleManager {
    /**
     * One class can map to several managers, kept in the order they were registered.
     */
    private static volatile Hashtable<Class<? extends IModuleManager>, LinkedList<IModuleManager>> moduleManagerCache = new Hashtable<Class<? extends IModuleManager>, LinkedList<IModuleManager>>();

    /**
     * Returns the live table, not a copy, so a caller's changes affect every later lookup.
     */
    public static synchronized Hashtable<Class<? extends IModuleManager>, LinkedList<IModuleManager>> getModuleManagerCache() {
        return moduleManagerCache;
    }

    /**
     * When several managers are registered for t, the earliest non-null one is returned;
     * checkIsInit only runs on the path where the table is null.
     */
    public static <T extends IModuleManager> T get(Class<T> t) {
        if (moduleManagerCache == null) {
            synchronized (ModuleManager.class) {
                ModuleInitConfig.checkIsInit();
                if (moduleManagerCache == null) {
                    moduleManagerCache = new Hashtable<Class<? extends IModuleManager>, LinkedList<IModuleManager>>();
                }
            }
        }
        synchronized (lockOfAccountTable) {
            LinkedList<IModuleManager> ll = moduleManagerCache.get(t);
            if (ll != null) {
                for (IModuleManager manager : ll) {
                    if (manager != null) {
                        return (T) manager;
                    }
                }
            }
        }
        // Only reached when no non-null manager is registered for t; the mock keeps callers from
        // receiving null.
        Log.e("ModuleManager", "Can not find ModuleManager: " + t + " ,Please look for You Code, you Must put register First! ()" + moduleManagerCache.size());

        // 保证非空安全
        return (T) ObjectUtil.mockObject(t);
    }

    /**
     * Returns a new list, so callers may modify it; the list is empty, not null, when t was never
     * registered.
     */
    public static <T extends IModuleManager> LinkedList<T> getAll(Class<T> t) {
        ModuleInitConfig.checkIsInit();
        LinkedList<IModuleManager> ll = moduleManagerCache.get(t);
        LinkedList<T> result = new LinkedList<T>();
        if (ll == null) {
            return result;
        }
        synchronized (lockOfAccountTable) {
            for (IModuleManager manager : ll) {
                if (manager != null) {
                    result.add((T) manager);
                }
            }
        }
        return result;
    }

    /**
     * There is no duplicate check: registering the same manager twice adds two entries, and getAll
     * returns both.
     */
    public static <T extends IModuleManager> void register(Class<T> tt, T manager) {
        if (moduleManagerCache == null) {
            synchronized (ModuleManager.class) {
                if (moduleManagerCache == null) {
                    moduleManagerCache = new Hashtable<Class<? extends IModuleManager>, LinkedList<IModuleManager>>();
                }
            }
        }
        synchronized (lockOfAccountTable) {
            LinkedList<IModuleManager> ll = moduleManagerCache.get(tt);
            if (ll == null) {
                ll = new LinkedList<IModuleManager>();
            }
            ll.add(manager);

            // On the first registration the new list exists only locally, so this put is what adds
            // it to the table.
            moduleManagerCache.put(tt, ll);
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------


    /**
     * 继承自IModuleAccountManager接口的管理器按邮箱账号区分缓存
     */
    static final byte[] lockOfAccountTable = new byte[0];
    /**
     * The outer key is the account's e-mail, so two account objects with the same address share
     * one set of managers.
     */
    private static Hashtable<String, Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>>> moduleAccountManagerCaches = new Hashtable<String, Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>>>();

    public static Hashtable<String, Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>>> getModuleAccountManagerCaches() {
        return moduleAccountManagerCaches;
    }

    /**
     * 根据邮箱账号获取Module缓存表，不存在时新建
     * @param accInfo 邮箱账号
     * @return 该账号的Module缓存表
     */
    static Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>> getHtManagerByAccount(EMailAccountInfo accInfo) {
        // Creates and stores an empty table on first access, so even a plain lookup leaves an
        // entry for that address.
        synchronized (lockOfAccountTable) {
            Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>> ht = moduleAccountManagerCaches.get(accInfo.getEMail());
            if (ht == null) {
                ht = new Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>>();
                moduleAccountManagerCaches.put(accInfo.getEMail(), ht);
            }
            return ht;
        }
    }

    public static <T extends IModuleAccountManager> void register(EMailAccountInfo accInfo, Class<T> tt, T manager) {
        // getHtManagerByAccount locks the same object again; Java monitors are reentrant, so this
        // nested lock does not block.
        synchronized (lockOfAccountTable) {
            Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>> ht = getHtManagerByAccount(accInfo);
            LinkedList<IModuleAccountManager> ll = ht.get(tt);
            if (ll == null) {
                ll = new LinkedList<IModuleAccountManager>();
            }
            ll.add(manager);
            ht.put(tt, ll);
            moduleAccountManagerCaches.put(accInfo.getEMail(), ht);
        }
    }

    public static <T extends IModuleAccountManager> T get(EMailAccountInfo accInfo, Class<T> tt) {
        // Per-account lookups call checkIsInitWithAccount for the account, not the global
        // checkIsInit.
        ModuleInitConfig.checkIsInitWithAccount(accInfo);
        if (null != moduleAccountManagerCaches) {
            Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>> old = getHtManagerByAccount(accInfo);
            LinkedList<IModuleAccountManager> ll = old.get(tt);
            if (ll != null) {
                for (IModuleAccountManager manager : ll) {
                    if (manager != null) {
                        return (T) manager;
                    }
                }
            }
        }
        Log.e("ModuleManager", "Can not find ModuleManager: " + tt + " ,Please look for You Code, you Must put register First!\n" + JsonUtil.toJson(accInfo));
        // 保证非空安全
        return (T) ObjectUtil.mockObject(tt);
    }

    /**
     * Same result rules as the global getAll: a fresh list holding the non-null entries, empty
     * when none are registered.
     */
    public static <T extends IModuleAccountManager> LinkedList<T> getAll(EMailAccountInfo accInfo, Class<T> tt) {
        ModuleInitConfig.checkIsInitWithAccount(accInfo);
        Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>> old = getHtManagerByAccount(accInfo);
        LinkedList<IModuleAccountManager> ll = old.get(tt);
        LinkedList<T> result = new LinkedList<T>();
        if (ll == null) {
            return result;
        }
        for (IModuleAccountManager manager : ll) {
            if (manager != null) {
                result.add((T) manager);
            }
        }
        return result;
    }

    /**
     * Drops every manager of that account; the next get or register for the address starts from a
     * fresh empty table.
     */
    public static void removeCacheFromAccount(EMailAccountInfo accInfo) {
        if (null == moduleAccountManagerCaches) {
            return;
        }
        Hashtable<Class<? extends IModuleAccountManager>, LinkedList<IModuleAccountManager>> old = moduleAccountManagerCaches.remove(accInfo.getEMail());
    }


    /**
     * 一次性清除所有账号和系统模块的缓存
     */
    public static void clearAll() {
        // After this, every get returns the mock object until managers are registered again.
        if (moduleAccountManagerCaches != null) {
            moduleAccountManagerCaches.clear();
        }
        if (moduleManagerCache != null) {
            moduleManagerCache.clear();
        }

    }

    /**
     * 清除指定邮箱账号的模块缓存，同时清除全局模块缓存
     */
    public static void clearByEmailAccount(EMailAccountInfo accountInfo){
        // The account part is skipped for a null account or an empty e-mail, but the global cache
        // is cleared in every case.
        if (null != accountInfo && !TextUtils.isEmpty(accountInfo.getEMail())) {
            if (moduleAccountManagerCaches != null && !moduleAccountManagerCaches.isEmpty()) {
                moduleAccountManagerCaches.remove(accountInfo.getEMail());
            }
        }
        moduleManagerCache.clear();
    }


}
