/*
 * Declares the account-scoped alarm operations of the calendar module. These compute prepared
 * reminders for given event ids and a date, and look up events and reminders by id. They also turn
 * reminder info into AlarmBean lists, and those lists into T_CAL_RemindPrepared records from a
 * start date. The rest record delay and no-more filters by key, and initialize prepared alarms for
 * a date.
 */
package cn.com.talletia.zmail.lib.calendar.module;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindPrepared;
import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;

import java.util.Date;
import java.util.List;

public interface IModuleCalendarManagerAlarm extends IModuleAccountManager {

    void calcPreparedRemind(String[] eventIds, Date date);

    T_CAL_EventInfo getEventInfoByEventId(String mEventId );

    RemindInfo getRemindInfoByRemindId(String remindId);

    List<AlarmBean> getAlarmByNowTime(Date curDate,String sTime, String eTime);

    List<T_CAL_RemindPrepared> tarversePreparedFromAlarmBean(List<AlarmBean> list, Date startDate);

    List<AlarmBean> tarverseGetAlarmBeanFromRemindInfo(Date startDate, List<RemindInfo> remindInfos);

    void putFilterDelay(String delayKey, long delayGivenTime);

    void putFilterNoMore(String noMoreKey, String noMoreKey2);

    void initAlarmPrepared(Date date);
    void initAllAlarmPrepared(Date date);

    List<AlarmBean> getAlarmBeanFromRemindInfo(Date startDate, List<RemindInfo> remindInfos);

}
