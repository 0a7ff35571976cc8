package cn.com.talletia.lib.zm.base.module;

import cn.com.talletia.lib.zm.base.module.server.IModuleServer;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * @function description：模块管理器的类 与注册的类Hashtable 转换
 */
public class ModuleKey<T extends IModuleServer> {
    /**
     * 当前模块管理器的接口Class
     */
    public Class<T> moduleClz;

    /**
     * @param clz 模块Server的接口Class
     */
    public ModuleKey(Class<T> clz) {
        moduleClz = clz;
    }

    /**
     * 从Hashtable 中取出当前类型的Server 集合对象
     * @param htServers 已注册的Server表
     * @return 当前类型的Server 集合，未注册时为null
     */
    public LinkedList<T> transform2GetServer(Hashtable<Class<? extends IModuleServer>, LinkedList<IModuleServer>> htServers){
        // Returns the live list stored in the table, not a copy, or null when the type was never
        // registered.
        LinkedList<IModuleServer> moduleSvrs = htServers.get(moduleClz);
        return (LinkedList<T>) (LinkedList) moduleSvrs;
    }
}
