/*
 * Base class for basic-data managers that keeps the context and BaseDataServerInfo passed at
 * construction for subclasses.
 */
package cn.com.talletia.lib.zm.module.basedata;

import android.content.Context;

import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataServerInfo;

public class BaseBaseDataManager {
    protected Context mContext;
    protected BaseDataServerInfo serverInfo;

    public BaseBaseDataManager(Context context, BaseDataServerInfo baseDataServerInfo) {
        mContext = context;
        serverInfo = baseDataServerInfo;
    }

}
