package cn.com.talletia.lib.zm.module.basedata.server;

import android.content.Context;

import cn.com.talletia.lib.zm.base.module.server.IModuleServer;

/**
 * desc   : 一个同步服务的实例，不同端口做不同的实现
 */
public interface IBaseDataSYNCSrv extends IModuleServer {
    /**
     * 同步本地数据库基础数据
     * @param context 用于在存储数据库时，获取上下文
     */
    void syncData(Context context);
}
