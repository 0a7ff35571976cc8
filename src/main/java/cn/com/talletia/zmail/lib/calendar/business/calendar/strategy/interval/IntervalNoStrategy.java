/*
 * Strategy for alarms that never fire. The factory returns it for an empty, non-numeric or -1
 * timeout and for a negative interval. Every method returns an empty list, null or false without
 * reading its arguments.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval;

import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntervalNoStrategy extends BaseIntervalStrategy {
    @Override
    public List<AlarmBean> getAlarmsWithTimeInterval(Date nowDate, long nextTime, RemindInfo remindInfo) {
        // Callers get a new mutable list on each call.
        return new ArrayList<AlarmBean>();
    }

    @Override
    public AlarmBean getAlarmsWithTimeIntervalNextOne(Date nowDate, RemindInfo remindInfo) {
        return null;
    }

    @Override
    public AlarmBean getAlarmOfNextCycle(Date nowDate, RemindInfo remindInfo) {
        return null;
    }

    @Override
    public Date getIntervalNextTime(Date nowDate, RemindInfo remindInfo) {
        return null;
    }

    @Override
    public boolean isNowCycleHasAlarm(Date nowDate, RemindInfo remindInfo) {
        return false;
    }

    @Override
    public AlarmBean getNextTimeAlarm(Date nowDate, RemindInfo remindInfo) {
        // Returns null directly instead of the base logic, so isNowCycleHasAlarm is never
        // consulted.
        return null;
    }
}
