/*
 * A service locator that maps a module interface to the implementations registered for it, either
 * globally or under a mail account's address. Every lookup except getAll(account, ModuleKey) first
 * asks ModuleInitConfig to run any pending setup, then returns the first non-null entry or a list.
 * When nothing is registered, the single-service getters log an error and return
 * ObjectUtil.mockObject's result for the type. Registration and the global list reads share
 * lockOfConfig, while the clear methods act on the tables directly.
 */
package cn.com.talletia.lib.zm.base.module.server;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.app.base.commonutils.data.ObjectUtil;
import cn.com.talletia.lib.zm.base.module.ModuleKey;
import cn.com.talletia.lib.zm.base.module.config.ModuleInitConfig;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * 模块服务构造分发处理
 *
 */
public class ModuleServer implements IModuleServer {

    /**
     * Maps each interface class to its implementations in registration order. The first non-null
     * entry is what get returns.
     */
    private static Hashtable<Class<? extends IModuleServer>, LinkedList<IModuleServer>>
            moduleServerCache = new Hashtable<>();

    /**
     * Guards register, list iteration in the global lookups and creation of account maps. Clears
     * rely on Hashtable's per-call locking.
     */
    private static final byte[] lockOfConfig = new byte[0];

    public static Hashtable<Class<? extends IModuleServer>, LinkedList<IModuleServer>> getModuleServerCache() {
        return moduleServerCache;
    }


    /**
     * 返回优先级最高的模块服务实现
     */
    public static <T extends IModuleServer> T get(Class<T> transform) {
        // Pending setup runs before the table is read, so a service registered during a config's
        // init is visible to this same call.
        ModuleInitConfig.checkIsInit();
        if (moduleServerCache != null) {
            // The list is fetched outside the lock but iterated inside it, which keeps register
            // from appending to it mid-iteration.
            LinkedList<IModuleServer> moduleServers = moduleServerCache.get(transform);

            synchronized (lockOfConfig) {
                if (moduleServers != null && !moduleServers.isEmpty()) {
                    for (IModuleServer moduleServer : moduleServers) {
                        if (moduleServer != null) {
                            return (T) moduleServer;
                        }
                    }
                }
            }
        }

        Log.e("ModuleServer", "Can not find ModuleServer: " + transform + " ,Please look for You Code, you Must put register First!");
        return (T) ObjectUtil.mockObject(transform);
    }

    public static <T extends IModuleServer> T get(ModuleKey<T> moduleKey) {
        ModuleInitConfig.checkIsInit();
        if (moduleServerCache != null) {
            LinkedList<T> moduleServers = moduleKey.transform2GetServer(moduleServerCache);
            if (moduleServers != null) {
                for (T moduleServer : moduleServers) {
                    if (moduleServer != null) {
                        return moduleServer;
                    }
                }
            }
        }
        Log.e("ModuleManager", "Can not find ModuleManager: " + moduleKey + " ,Please look for You Code, you Must put register First!");
        return (T) ObjectUtil.mockObject(moduleKey.moduleClz);
    }


    /**
     * 获取所有服务
     */
    public static <T extends IModuleServer> LinkedList<T> getAll(Class<T> transform) {
        ModuleInitConfig.checkIsInit();
        LinkedList<IModuleServer> moduleServers = moduleServerCache.get(transform);
        // A fresh list is returned on every call, empty when nothing is registered, so callers may
        // modify it without touching the cache.
        LinkedList<T> copyLinkedList = new LinkedList<>();
        if (moduleServers == null) {
            return copyLinkedList;
        }

        synchronized (lockOfConfig) {
            for (IModuleServer moduleServer : moduleServers) {
                if (moduleServer != null) {
                    // Skips entries equal to one already copied. For example, stored [A, null, A]
                    // yields [A].
                    if (!copyLinkedList.contains(moduleServer)) {
                        copyLinkedList.add((T) moduleServer);
                    }
                }
            }
        }
        return copyLinkedList;
    }


    /**
     * 注册业务实现
     */
    public static <T extends IModuleServer> void register(Class<T> service, T clients) {

        // The contains check uses equals, so registering an equal instance twice keeps one entry.
        // The list is put into the table only once something has been added to it.
        synchronized (lockOfConfig) {
            LinkedList<IModuleServer> moduleServers = moduleServerCache.get(service);
            if (moduleServers == null) {
                moduleServers = new LinkedList<>();
            }

            if (!moduleServers.contains(clients)) {
                moduleServers.add(clients);
                moduleServerCache.put(service, moduleServers);
            }
        }
    }

    /*****
     * 以下为跟随账号缓存相关处理
     *
     */
    private static Hashtable<String, Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>>>
            moduleAccountServerCaches = new Hashtable<>();

    public static Hashtable<String, Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>>> getModuleAccountServerCaches() {
        return moduleAccountServerCaches;
    }


    /**
     * 获取邮箱地址的管理类集合Hashtable，没有则新建
     *
     */
    static Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>> getHtManagerByAccount(EMailAccountInfo emailAccountInfo) {
        // Creates and stores an empty per-account table on first access, so even read-only lookups
        // leave an entry for the address until clearByEmailAccount or clearAll removes it. The
        // account and its address must be non-null, or a NullPointerException is thrown.
        synchronized (lockOfConfig) {
            Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>> htModuleManager =
                    moduleAccountServerCaches.get(emailAccountInfo.getEMail());
            if (htModuleManager == null) {
                htModuleManager = new Hashtable<>();
                moduleAccountServerCaches.put(emailAccountInfo.getEMail(), htModuleManager);
            }
            return htModuleManager;
        }
    }

    /**
     * 注册账号相关联的服务
     */
    public static <T extends IModuleAccountServer> void register(EMailAccountInfo emailAccountInfo, Class<T> transform, T clients) {

        if (moduleAccountServerCaches == null) {
            moduleAccountServerCaches = new Hashtable<>();
        }
        // getHtManagerByAccount takes the same lock again. Java monitors are reentrant, so the
        // nested acquire does not block.
        synchronized (lockOfConfig) {
            Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>> htModuleServer
                    = getHtManagerByAccount(emailAccountInfo);
            LinkedList<IModuleAccountServer> moduleServers = htModuleServer.get(transform);
            if (moduleServers == null) {
                moduleServers = new LinkedList<>();
            }
            // Unlike the global register, this has no duplicate check: registering the same
            // instance twice stores it twice, and getAll returns it twice.
            moduleServers.add(clients);
            htModuleServer.put(transform, moduleServers);
        }
    }

    /**
     * 返回所有实现该业务的列表
     */
    public static <T extends IModuleAccountServer> LinkedList<T> getAll(EMailAccountInfo emailAccountInfo, Class<T> transform) {
        ModuleInitConfig.checkIsInitWithAccount(emailAccountInfo);
        if (moduleAccountServerCaches != null) {
            Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>>
                    htModuleManager = getHtManagerByAccount(emailAccountInfo);
            // Returns the cached list itself, not a copy, so changes made by the caller alter the
            // registry. A type with nothing registered logs an error and yields a new empty list.
            LinkedList<T> moduleServers = (LinkedList<T>) htModuleManager.get(transform);
            if (moduleServers != null) {
                return moduleServers;
            }
        }
        Log.e("ModuleManager", "Can not find ModuleManager: " + transform + " ,Please look for You Code, you Must put register First!");
        return new LinkedList<>();
    }

    /**
     * 获取当前第一个服务
     */
    public static <T extends IModuleAccountServer> T get(EMailAccountInfo emailAccountInfo, Class<T> transform) {
        // Only the per-account setup steps are checked here; global setup waits for a global
        // lookup.
        ModuleInitConfig.checkIsInitWithAccount(emailAccountInfo);
        if (moduleAccountServerCaches != null) {
            Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>>
                    htModuleManager = getHtManagerByAccount(emailAccountInfo);
            LinkedList<IModuleAccountServer> moduleServers = htModuleManager.get(transform);

            if (moduleServers != null) {
                for (IModuleAccountServer moduleManager : moduleServers) {
                    if (moduleManager != null) {
                        return (T) moduleManager;
                    }
                }
            }
        }

        Log.e("ModuleManager", "Can not find ModuleManager: " + transform + " ,Please look for You Code, you Must put register First!");
        return (T) ObjectUtil.mockObject(transform);
    }


    public static <T extends IModuleAccountServer> T get(EMailAccountInfo emailAccountInfo, ModuleKey<T> moduleKey) {
        ModuleInitConfig.checkIsInitWithAccount(emailAccountInfo);
        if (moduleAccountServerCaches != null) {
            Hashtable<Class<? extends IModuleAccountServer>, LinkedList<IModuleAccountServer>>
                    htModuleManager = getHtManagerByAccount(emailAccountInfo);
            // The key's moduleClz field selects the list directly, whereas the global ModuleKey
            // lookup goes through transform2GetServer.
            LinkedList<T> moduleServers =
                    (LinkedList<T>) htModuleManager.get(moduleKey.moduleClz);
            if (moduleServers != null) {
                for (T moduleManager : moduleServers) {
                    if (moduleManager != null) {
                        return moduleManager;
                    }
                }
            }
        }

        Log.e("ModuleManager", "Can not find ModuleManager: " + moduleKey + " ,Please look for You Code, you Must put register First!");
        return (T) ObjectUtil.mockObject(moduleKey.moduleClz);
    }

    /**
     * 获取所有实现
     */
    public static <T extends IModuleAccountServer> LinkedList<T> getAll(EMailAccountInfo emailAccountInfo, ModuleKey moduleKey) {
        // This overload skips the setup check and returns an empty list when the cache table is
        // missing.
        if (moduleAccountServerCaches == null) {
           moduleAccountServerCaches = new Hashtable<>();
           return new LinkedList<>();
        }

        // The raw Hashtable cast lets the account table be passed where transform2GetServer
        // expects the global table's type. Generics are erased, so no conversion happens at
        // runtime.
        Hashtable<Class<? extends IModuleServer>, LinkedList<IModuleServer>>
                htModuleManager = (Hashtable<Class<? extends IModuleServer>, LinkedList<IModuleServer>>) (Hashtable) getHtManagerByAccount(emailAccountInfo);
        LinkedList<IModuleAccountServer> moduleServers = moduleKey.transform2GetServer(htModuleManager);
        LinkedList<T> copyLinkedList = new LinkedList<>();

        if (moduleServers == null) {
            return copyLinkedList;
        }

        for (IModuleAccountServer moduleServer : moduleServers) {
            if (moduleServer != null) {
                // Non-null entries are copied without de-duplication, so a service registered
                // twice for the account appears twice.
                copyLinkedList.add((T) moduleServer);
            }
        }

        return copyLinkedList;
    }


    // 清除全部的服务缓存和账号相关缓存
    public static void clearAll() {
        // Only the tables are emptied. The init flags in ModuleInitConfig stay set, so a later
        // lookup will not re-run setup to refill them unless those flags are reset too.
        if (moduleAccountServerCaches != null) {
            moduleAccountServerCaches.clear();
        }
        if (moduleServerCache != null) {
            moduleServerCache.clear();
        }
    }


    public static void clearByEmailAccount(EMailAccountInfo emailAccountInfo) {
        // An account with a null or empty address removes nothing from the per-account table.
        if (emailAccountInfo != null && !TextUtils.isEmpty(emailAccountInfo.getEMail())) {
            if (moduleAccountServerCaches != null && !moduleAccountServerCaches.isEmpty()) {
                moduleAccountServerCaches.remove(emailAccountInfo.getEMail());
            }
        }
        // Runs regardless of the account check, so every call also drops all global registrations.
        moduleServerCache.clear();
    }


}
