/*
 * Gives one mail account its sync-commit, calendar and group-restriction services by passing the
 * account held by BaseEMailAccountSrv to singleton factories. Each getter asks its factory again
 * on every call and holds no reference of its own. removeCacheMailServer asks the calendar and
 * group-restriction factories to drop whatever they keep for a login email.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.base;

import cn.com.talletia.lib.zm.module.account.BaseEMailAccountSrv;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IGroupRestrictionSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IMailServer;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ISYNCCommitDataSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.netserver.calendarserver.CalendarFactory;
import cn.com.talletia.zmail.lib.calendar.serverproxy.netserver.groupserver.GroupRestrictionFactory;
import cn.com.talletia.zmail.lib.calendar.serverproxy.netserver.synccommitdataserver.SYNCCommitDataFactory;

/**
 * 基础邮箱服务器
 * 获取邮件相关服务器。
 */
public class BaseSrv extends BaseEMailAccountSrv implements IMailServer {
    public BaseSrv(EMailAccountInfo eMailAccount) {
        super(eMailAccount);
    }

    @Override
    public ISYNCCommitDataSrv getSyncCommitDataSrv() {
        return SYNCCommitDataFactory.getIns().getSyncCommitDataSrv(
                geteMailAccountInfo());
    }

    /**
     * 移除缓存的日程服务器和群限制服务器。
     */
    @Override
    public void removeCacheMailServer(String loginEmail) {
        // Only the calendar and group-restriction factories are cleared here; the sync-commit
        // factory is left untouched.
        CalendarFactory.getIns().removeTSrv(loginEmail);
        GroupRestrictionFactory.getIns().removeTSrv(loginEmail);
    }

    @Override
    public ICalendarSrv getCalendarSrv() {
        return CalendarFactory.getIns().
                getICalendarSrv(this.geteMailAccountInfo());
    }

    @Override
    public IGroupRestrictionSrv getGroupRestrictionSrv() {
        return GroupRestrictionFactory.getIns().getGroupRestrictionSrv(this.geteMailAccountInfo());
    }

}
