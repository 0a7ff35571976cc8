/*
 * Lazily created singleton factory that builds a new basic-data service or basic-data sync service
 * from the server info passed on each call. It keeps no reference to the services it creates.
 */
package cn.com.talletia.lib.zm.module.basedata;

import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataServerInfo;
import cn.com.talletia.lib.zm.module.basedata.server.BaseDataSYNCSrv;
import cn.com.talletia.lib.zm.module.basedata.server.BaseDataSrv;
import cn.com.talletia.lib.zm.module.basedata.server.IBaseDataSYNCSrv;

/**
 * BaseData服务工厂类
 *
 */
public class BaseDataServerFactory {

    /**
     * volatile makes the double-checked locking in getIns publish a fully built factory.
     */
    private static volatile BaseDataServerFactory ins;

    public static BaseDataServerFactory getIns() {
        if (ins == null) {
            synchronized (BaseDataServerFactory.class) {
                if (ins == null) {
                    ins = new BaseDataServerFactory();
                }
            }
        }
        return ins;
    }

    /**
     * Returns a new BaseDataSrv on every call, so callers do not share instances.
     */
    public cn.com.talletia.lib.zm.module.basedata.server.IBaseDataSrv getNewBaseDataServer(BaseDataServerInfo serverInfo) {
        return new BaseDataSrv(serverInfo);
    }

    public IBaseDataSYNCSrv getNewBaseDataSYNCServer(BaseDataSYNCServerInfo serverInfo) {
        return new BaseDataSYNCSrv(serverInfo);
    }
}
