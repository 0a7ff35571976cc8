/*
 * Declares the one sync entry point that an account-scoped calendar data manager exposes, taking a
 * SyncFlag.
 */
package cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;

public interface ISYNCCalendarDataManager extends IModuleAccountManager{

    void syncCalendarData(SyncFlag f);
}
