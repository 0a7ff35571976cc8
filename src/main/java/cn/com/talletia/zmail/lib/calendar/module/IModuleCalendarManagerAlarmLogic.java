/*
 * Declares account-scoped alarm logic: computing prepared reminders for event ids at a date, and
 * checking which alarms to send at a date.
 */
package cn.com.talletia.zmail.lib.calendar.module;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;

import java.util.Date;

public interface IModuleCalendarManagerAlarmLogic extends IModuleAccountManager {
    void calcPreparedRemind(String[] eventIds, Date date);

    void checkToSendAlarms(Date date);
}
