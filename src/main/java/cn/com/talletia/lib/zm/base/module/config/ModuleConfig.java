/*
 * Resolves the implementations of a module config interface by loading them once per interface
 * with ServiceLoader and caching the list in a static table. Manual registration through put
 * writes to the same table. Whichever of get and put touches a class first decides whether
 * ServiceLoader ever runs for it.
 */
package cn.com.talletia.lib.zm.base.module.config;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ServiceLoader;

/**
 * IModuleConfig业务分发处理
 *
 */
public class ModuleConfig {

    private static Hashtable<Class<? extends IModuleConfig>, LinkedList<IModuleConfig>>
            moduleConfigCache;

    private static Hashtable<Class<? extends IModuleConfig>, LinkedList<IModuleConfig>> getModuleConfigCache() {
        if (moduleConfigCache == null) {
            moduleConfigCache = new Hashtable<>();
        }
        return moduleConfigCache;
    }

    /**
     * 获取模块配置IModuleConfig业务实现Server列表
     */
    public static <T extends IModuleConfig> LinkedList<T> get(Class<T> transform) {

        // Any cached list, even an empty one, is returned as is. For example, put(X, a) followed
        // by get(X) yields [a] only, and ServiceLoader is never consulted for X.
        if (moduleConfigCache == null) {
            moduleConfigCache = new Hashtable<>();
        } else if (moduleConfigCache.get(transform) != null) {
            return (LinkedList<T>) (LinkedList) moduleConfigCache.get(transform);
        }

        Iterator<T> iterator = ServiceLoader.load(transform, transform.getClassLoader()).iterator();
        LinkedList<T> moduleServers = new LinkedList<>();
        while (iterator.hasNext()) {
            T managerImlp = iterator.next();
            moduleServers.add(managerImlp);
        }

        // The empty list is cached too, so a class with no providers is not scanned again. Later
        // put calls append to this same list, and callers that already hold it see those
        // additions.
        moduleConfigCache.put(transform, (LinkedList<IModuleConfig>) (LinkedList) moduleServers);
        return moduleServers;
    }

    /**
     * 注册业务实现
     */
    public static <T extends IModuleConfig> void put(Class<T> service, T config) {
        // The cache is created on first use.
        LinkedList<IModuleConfig> moduleServers = getModuleConfigCache().get(service);
        if (moduleServers == null) {
            moduleServers = new LinkedList<>();
            getModuleConfigCache().put(service, moduleServers);
        }

        moduleServers.add(config);
    }

    public static boolean isLogUpload() {
        return false;
    }
}
