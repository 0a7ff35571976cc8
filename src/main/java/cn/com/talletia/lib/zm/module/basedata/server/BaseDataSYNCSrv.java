/*
 * Runs one base-data sync pass: each syncData call builds a BaseDataUpDateManager from the stored
 * config and requests base data, then user dictionary, then system dictionary updates.
 */
package cn.com.talletia.lib.zm.module.basedata.server;

import android.content.Context;

import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;
import cn.com.talletia.lib.zm.module.basedata.update.BaseDataUpDateManager;

/**
 * desc   :基础数据同步服务
 */
public class BaseDataSYNCSrv implements IBaseDataSYNCSrv {

    /**
     * 同步相关的配置信息
     */
    private BaseDataSYNCServerInfo serverInfo;

    public BaseDataSYNCSrv(BaseDataSYNCServerInfo syncServerInfo) {
        this.serverInfo = syncServerInfo;
    }

    @Override
    public void syncData(Context context) {
        // A new manager is made per call, so this class keeps no state between sync passes.
        BaseDataUpDateManager mBaseDataUpDateManager = new BaseDataUpDateManager(context, serverInfo);
        // Each request is passed null.
        mBaseDataUpDateManager.getBaseDataUpdate(null);
        mBaseDataUpDateManager.getUserDICUpdate(null);
        mBaseDataUpDateManager.getSysDICUpdate(null);
    }
}
