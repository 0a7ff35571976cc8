/*
 * Registers the account module's pieces with the shared registries through four hooks: global
 * managers and servers, then managers and servers for a given EMailAccountInfo. initManager adds
 * six server info providers to ZMailServerInfo, initServer registers database and current-user
 * services, and the two per-account hooks create fresh manager and server instances bound to that
 * account. AccountInitManager adds an instance of this class to ModuleInitConfig during account
 * start-up.
 */
package cn.com.talletia.lib.zm.module.account.init;

import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.module.config.BaseModuleInitConfig;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.database.config.IModuleDataBase;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.serverinfos.BaseDataServerInfoProvider;
import cn.com.talletia.lib.zm.entity.serverinfos.DocReadServerInfoProvider;
import cn.com.talletia.lib.zm.entity.serverinfos.FoldServerInfoProvider;
import cn.com.talletia.lib.zm.entity.serverinfos.MailBasicServerInfoProvider;
import cn.com.talletia.lib.zm.entity.serverinfos.MailServerInfoProvider;
import cn.com.talletia.lib.zm.entity.serverinfos.OtherServerinfoProvider;
import cn.com.talletia.lib.zm.module.account.ModuleAccountDataBase;
import cn.com.talletia.lib.zm.module.account.UserConfigManager;
import cn.com.talletia.lib.zm.module.account.checknet.CheckNetManager;
import cn.com.talletia.lib.zm.module.account.checknet.ICheckNetSrv;
import cn.com.talletia.lib.zm.module.account.checknet.ifs.ICheckNet;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.ifs.IUserConfigManager;
import cn.com.talletia.lib.zm.module.account.ifs.IUserConfigSrv;
import cn.com.talletia.lib.zm.module.account.ifs.IUserPortraitSrv;
import cn.com.talletia.lib.zm.module.account.init.ifs.ICurrUserSrv;
import cn.com.talletia.lib.zm.module.account.serverproxy.ZMailCurrUserSrv;
import cn.com.talletia.lib.zm.module.account.serverproxy.ZMailUserConfigSrv;
import cn.com.talletia.lib.zm.module.account.serverproxy.ZmailUserPortraitSrv;
import cn.com.talletia.lib.zm.module.account.userprotrait.IUserPortraitManager;
import cn.com.talletia.lib.zm.module.account.userprotrait.UserPortraitManager;
import cn.com.talletia.lib.zm.module.basedata.IBaseDataSrv;
import cn.com.talletia.lib.zm.module.basedata.ModuleBaseDatabase;
import cn.com.talletia.lib.zm.module.basedata.server.ZMailBaseDataSrv;
import cn.com.talletia.lib.zm.module.basedata.server.ZMailCheckNetSrv;

/**
 @des 初始化账户模块
 */
public class AccountInitConfig extends BaseModuleInitConfig {

    @Override
    public void initManager() {
        // The superclass setup runs first; the six providers are then added in this fixed order
        // through the static ZMailServerInfo.addServerInfoProvider.
        super.initManager();
        ZMailServerInfo.addServerInfoProvider(new BaseDataServerInfoProvider());
        ZMailServerInfo.addServerInfoProvider(new DocReadServerInfoProvider());
        ZMailServerInfo.addServerInfoProvider(new FoldServerInfoProvider());
        ZMailServerInfo.addServerInfoProvider(new MailBasicServerInfoProvider());
        ZMailServerInfo.addServerInfoProvider(new MailServerInfoProvider());
        ZMailServerInfo.addServerInfoProvider(new OtherServerinfoProvider());
    }

    @Override
    public void initServer() {
        // 注册数据库管理类
        ModuleServer.register(IModuleDataBase.class, new ModuleAccountDataBase());
        //注册当前用户管理类
        ModuleServer.register(ICurrUserSrv.class, new ZMailCurrUserSrv());
        // A second IModuleDataBase is registered under the same interface key, this time for the
        // base data module; both are registered before the superclass step.
        ModuleServer.register(IModuleDataBase.class, new ModuleBaseDatabase());
        // Called after this module's own registrations, so the superclass step runs with them
        // already in place.
        super.initServer();
    }

    @Override
    public void initManagerWithAccount(EMailAccountInfo account) {
        // Each call creates new manager instances bound to the given account, so every account
        // gets its own user config, check-net and portrait managers, later found with
        // ModuleManager.get(account, type) as AccountInitManager does.
        ModuleManager.register(account, IUserConfigManager.class, new UserConfigManager(account));
        ModuleManager.register(account, ICheckNet.class, new CheckNetManager(account));
        ModuleManager.register(account, IUserPortraitManager.class, new UserPortraitManager(account));
        super.initManagerWithAccount(account);
    }

    @Override
    public void initServerWithAccount(EMailAccountInfo account) {
        // Servers are registered per account in the same way, with IBaseDataSrv added here
        // alongside the account module's own three.
        ModuleServer.register(account, IUserConfigSrv.class, new ZMailUserConfigSrv((account)));
        ModuleServer.register(account, ICheckNetSrv.class, new ZMailCheckNetSrv(account));
        ModuleServer.register(account, IUserPortraitSrv.class, new ZmailUserPortraitSrv(account));
        ModuleServer.register(account, IBaseDataSrv.class, new ZMailBaseDataSrv(account));
        super.initServerWithAccount(account);
    }


}
