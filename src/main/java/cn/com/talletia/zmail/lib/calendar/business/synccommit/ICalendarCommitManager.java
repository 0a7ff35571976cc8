/*
 * Declares the account-scoped operation that starts pushing local calendar changes to the server
 * under a given SyncFlag.
 */
package cn.com.talletia.zmail.lib.calendar.business.synccommit;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;

public interface ICalendarCommitManager extends IModuleAccountManager {
    public void commitCalendarDataToServer(SyncFlag flag);
}
