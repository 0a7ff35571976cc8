/*
 * Answers system and user dictionary lookups by forwarding each call unchanged to one
 * BaseDataManager, which is built in the constructor from the app-wide context and the given
 * server info.
 */
package cn.com.talletia.lib.zm.module.basedata.server;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.module.basedata.BaseDataManager;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataServerInfo;

/**
 * desc   : 基础数据服务的实现，委托给BaseDataManager
 */
public class BaseDataSrv implements IBaseDataSrv {

    /**
     * 实际读取基础数据的管理类
     */
    private BaseDataManager baseDataManager;


    /**
     * 服务配置信息
     */
    private BaseDataServerInfo serverInfo;

    public BaseDataSrv(BaseDataServerInfo baseDataServerInfo) {
        this.serverInfo = baseDataServerInfo;
        // The manager is created eagerly through ContextProviderKt.context(), so that provider
        // must be ready before this service is constructed.
        baseDataManager = new BaseDataManager(ContextProviderKt.context(), serverInfo);
    }

    @Override
    public String getSysDicValue(String dicKey) {
        return baseDataManager.getSysDicValue(dicKey);
    }

    @Override
    public String getUserDicValue(String dicKey) {
        return baseDataManager.getUserDicValue(dicKey);
    }

    @Override
    public int getSysDicValueInt(String dicKey) {
        // Int conversion and the result for a missing key are left to BaseDataManager.
        return baseDataManager.getSysDicValueInt(dicKey);
    }
}
