/*
 * Base class for basic-data sync managers that keeps the context and BaseDataSYNCServerInfo passed
 * at construction for subclasses.
 */
package cn.com.talletia.lib.zm.module.basedata;

import android.content.Context;

import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;

/**
 * 服务升级基类
 */
public class BaseBaseDataSYNCManager {

    protected Context mContext;
    protected BaseDataSYNCServerInfo serverInfo;

    public BaseBaseDataSYNCManager(Context context, BaseDataSYNCServerInfo baseDataServerInfo) {
        mContext = context;
        serverInfo = baseDataServerInfo;
    }

}
