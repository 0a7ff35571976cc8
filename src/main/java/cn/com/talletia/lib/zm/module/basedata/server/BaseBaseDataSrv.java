/*
 * Holds the Android Context and sync configuration that base-data implementations share;
 * subclasses read these protected fields directly.
 */
package cn.com.talletia.lib.zm.module.basedata.server;

import android.content.Context;

import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;

/**
 * desc   : 作为基础数据实现的基类，保存了基础数据实现所需要的上下文、配置信息
 */
public class BaseBaseDataSrv {
    /**
     * 上下文环境
     */
    protected Context mContext;
    /**
     * 同步服务配置信息
     */
    protected BaseDataSYNCServerInfo serverInfo;

    /**
     * Both arguments are stored as given, without null checks.
     */
    public BaseBaseDataSrv(Context context, BaseDataSYNCServerInfo serverInfo) {
        this.serverInfo = serverInfo;
        this.mContext = context;
    }
}
