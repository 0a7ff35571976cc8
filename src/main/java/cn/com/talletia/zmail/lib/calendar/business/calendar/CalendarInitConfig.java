/*
 * Supplies the calendar module's registrations by overriding BaseModuleInitConfig hooks, split
 * into process-wide steps and per-account steps. The global steps add the calendar database and a
 * server-info provider, then two IModuleConfig entries. The per-account steps register the
 * calendar managers in ModuleManager and choose the calendar server classes by account type. Each
 * hook calls its super method at a different point: initManager calls it first, initServer and
 * initServerWithAccount call it last, and initManagerWithAccount calls it between the managers and
 * the user-config server.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.module.config.BaseModuleInitConfig;
import cn.com.talletia.lib.zm.base.module.config.IModuleConfig;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.database.config.IModuleDataBase;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.ifs.IUserConfigSrv;
import cn.com.talletia.lib.zm.module.contact.group.GroupRestrictionManeger;
import cn.com.talletia.lib.zm.module.contact.group.IGroupRestrictionManeger;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.business.calendarinvite.IInviteBussinessManager;
import cn.com.talletia.zmail.lib.calendar.business.calendarinvite.InviteBussinessManager;
import cn.com.talletia.zmail.lib.calendar.business.searchcalendar.ISearchCalendarManager;
import cn.com.talletia.zmail.lib.calendar.business.searchcalendar.SearchCalendarManager;
import cn.com.talletia.zmail.lib.calendar.business.synccommit.CalendarCommitManager;
import cn.com.talletia.zmail.lib.calendar.business.synccommit.ICalendarCommitManager;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.ISYNCCalendarDataManager;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.SYNCCalendarDataManager;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarConfig;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.IModuleCalendarManagerAlarm;
import cn.com.talletia.zmail.lib.calendar.module.ModuleCalendarConfig;
import cn.com.talletia.zmail.lib.calendar.module.ModuleCalendarDataBase;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ISYNCCommitDataSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.calendarserver.ZMailCalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.synccommitdataserver.ZMailSYNCCommitDataSrv;

public class CalendarInitConfig extends BaseModuleInitConfig {
    @Override
    public void initManager() {
        super.initManager();
        // Stored under the IModuleDataBase interface, so a lookup by that interface reaches the
        // calendar database.
        ModuleServer.register(IModuleDataBase.class, new ModuleCalendarDataBase());
        ZMailServerInfo.addServerInfoProvider(new CalendarServerInfoProvider());
    }

    @Override
    public void initServer() {
        // Both configs are registered under the same IModuleConfig key, and before
        // super.initServer runs.
        ModuleServer.register(IModuleConfig.class, new CalendarConfig());
        ModuleServer.register(IModuleConfig.class, new ModuleCalendarConfig());
        super.initServer();
    }

    @Override
    public void initManagerWithAccount(EMailAccountInfo account) {
        // Each manager is built for this account and stored under it, so every account gets its
        // own instances, looked up by account and interface.
        ModuleManager.register(account, IModuleCalendarManagerAlarm.class, new CalendarAlarmManager(account));
        ModuleManager.register(account, IInviteBussinessManager.class, new InviteBussinessManager(account));
        ModuleManager.register(account, ISearchCalendarManager.class, new SearchCalendarManager(account));
        // Logs whether the account is a CalendarAccount, the same test initServerWithAccount uses
        // to choose server classes.
        LogTools.d("Config", "initManagerWithAccount : " + (account instanceof CalendarAccount));
        ModuleManager.register(account, ISYNCCalendarDataManager.class, new SYNCCalendarDataManager(account));
        ModuleManager.register(account, ICalendarCommitManager.class, new CalendarCommitManager(account));
        ModuleManager.register(account, ICalendarManager.class, new CalendarManager(account));
        ModuleManager.register(account, IGroupRestrictionManeger.class, new GroupRestrictionManeger(account));
        super.initManagerWithAccount(account);
        // Unlike the managers above, this is registered after the super call, so it comes after
        // whatever the base class registers for the account.
        ModuleServer.register(account, IUserConfigSrv.class, new CalUserConfigSrv(account));

    }


    @Override
    public void initServerWithAccount(EMailAccountInfo account) {
        // A CalendarAccount lets its role register the servers it needs. Any other account gets
        // the ZMail calendar server stored under the account and the ZMail commit-data server
        // registered without an account key.
        if (account instanceof CalendarAccount) {
            ((CalendarAccount) account).getRole().registerModuleServer((CalendarAccount) account);
        } else {
            ModuleServer.register(account, ICalendarSrv.class, new ZMailCalendarSrv(account));
            ModuleServer.register(ISYNCCommitDataSrv.class, new ZMailSYNCCommitDataSrv(account));
        }
        super.initServerWithAccount(account);
    }


}
