/*
 * Sets up the contact module. At module start it adds the contact server info provider to
 * ZMailServerInfo. For each account it registers ContactManager and CompanyContactManager with
 * ModuleManager and ZMailContactSrv with ModuleServer, each keyed by that account. ContactManager
 * finds CompanyContactManager through ModuleManager, which in turn finds the service through
 * ModuleServer, so all three registrations must exist for an account before a search.
 */
package cn.com.talletia.lib.zm.module.contact.contact;

import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.module.config.BaseModuleInitConfig;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.serverinfos.ContactServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.companycontact.CompanyContactManager;
import cn.com.talletia.lib.zm.module.contact.serverport.ZMailContactSrv;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.ICompanyContactManager;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IContactManager;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IContactSrv;

public class ContactInitConfig extends BaseModuleInitConfig {

    @Override
    public void initManager() {
        super.initManager();

        //加入通信录的配置信息提供器
        ZMailServerInfo.addServerInfoProvider(new ContactServerInfoProvider());
    }

    @Override
    public void initServer() {
        super.initServer();
    }

    @Override
    public void initManagerWithAccount(EMailAccountInfo eMailAccountInfo) {
        // ContactManager looks up ICompanyContactManager only when a call is made, so registering
        // it first here does not break that lookup.
        ModuleManager.register(eMailAccountInfo, IContactManager.class, new ContactManager(eMailAccountInfo));

        ModuleManager.register(eMailAccountInfo, ICompanyContactManager.class, new CompanyContactManager(eMailAccountInfo));

        super.initManagerWithAccount(eMailAccountInfo);
    }

    @Override
    public void initServerWithAccount(EMailAccountInfo eMailAccountInfo) {
        // This service is what CompanyContactManager fetches by the same account key; without it
        // the manager methods have no server to forward to.
        ModuleServer.register(eMailAccountInfo, IContactSrv.class, new ZMailContactSrv(eMailAccountInfo));

        super.initServerWithAccount(eMailAccountInfo);
    }

}
