/*
 * Starts a base-data sync for one email account. syncData gathers the account's current server
 * URL, the shared and per-user database managers, the database name, the user info and the account
 * itself into a BaseDataSYNCServerInfo. It then asks BaseDataServerFactory for a sync server and
 * runs it with the app context.
 */
package cn.com.talletia.lib.zm.module.basedata.server;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.commonutils.UserInfoUtil;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.serverinfos.BaseDataServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.basedata.BaseDataServerFactory;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;

public class ZMailBaseDataSrv extends BaseAccountDataSrv {

    public ZMailBaseDataSrv(EMailAccountInfo mServerInfo) {
        super(mServerInfo);
    }

    @Override
    public void syncData() {
        // The URL follows the account's current server at call time; ZMailCheckNetSrv.onChangeNet
        // sets that current server after a successful check.
        ZMailServerInfo newZMailServerInfo = geteMailAccountInfo().getZMailMailServerConfig().getCurrZMailServerInfo();
        BaseDataSYNCServerInfo syncServerInfo = new BaseDataSYNCServerInfo();
        syncServerInfo.setUrl(BaseDataServerInfoProvider.basicUrl(newZMailServerInfo));
        syncServerInfo.setSharedDBManager(DBManagerFactory.getIns().getSharedDBManager());
        syncServerInfo.setUserDBManager(DBManagerFactory.getIns().getUserDBManager(geteMailAccountInfo()));
        syncServerInfo.setUserDBName(geteMailAccountInfo().getDBName());
        syncServerInfo.setUserBaseInfo(UserInfoUtil.geUserBaseInfo(geteMailAccountInfo().getUserInfo()));
        syncServerInfo.setAccountInfo(geteMailAccountInfo());
        IBaseDataSYNCSrv syncSrv = BaseDataServerFactory.getIns().getNewBaseDataSYNCServer(syncServerInfo);
        syncSrv.syncData(ContextProviderKt.context());
    }

}
