/*
 * Fires a single alarm exactly at RSDate, which is the case the factory picks for a timeout of 0.
 * Every method parses RSDate again and treats a time at or before now as no alarm, so once RSDate
 * has passed the strategy yields nothing. Parse failures are printed and turned into an empty
 * list, null or false.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntervalHappenStrategy extends BaseIntervalStrategy {
    @Override
    public List<AlarmBean> getAlarmsWithTimeInterval(Date nowDate, long nextTime, RemindInfo remindInfo) {
        List<AlarmBean> list = new ArrayList<AlarmBean>();
        try {
            Date alarmDateTime = DateFormatUtil.parse(remindInfo.getRSDate());
            if (alarmDateTime != null && alarmDateTime.after(nowDate)) {
                // Keeps the alarm only if it falls within nextTime milliseconds of now; for
                // example RSDate 10 minutes ahead with nextTime 300000 (5 minutes) gives an empty
                // list.
                if (Math.abs(alarmDateTime.getTime() - nowDate.getTime()) < nextTime) {
                    list.add(new AlarmBean(remindInfo, alarmDateTime.getTime()));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public AlarmBean getAlarmsWithTimeIntervalNextOne(Date nowDate, RemindInfo remindInfo) {
        // Reuses getIntervalNextTime, so the one-shot rule is decided in one place.
        Date date = getIntervalNextTime(nowDate, remindInfo);
        if (date != null) {
            return new AlarmBean(remindInfo, date.getTime());
        }

        return null;
    }

    @Override
    public AlarmBean getAlarmOfNextCycle(Date nowDate, RemindInfo remindInfo) {
        Date alarmDateTime = null;
        try {
            alarmDateTime = DateFormatUtil.parse(remindInfo.getRSDate());
            if (alarmDateTime != null && alarmDateTime.after(nowDate)) {
                long startTime = alarmDateTime.getTime();
                return new AlarmBean(remindInfo, startTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Date getIntervalNextTime(Date nowDate, RemindInfo remindInfo) {
        Date alarmDateTime = null;
        try {
            alarmDateTime = DateFormatUtil.parse(remindInfo.getRSDate());
            if (alarmDateTime != null && alarmDateTime.after(nowDate)) {
                return alarmDateTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean isNowCycleHasAlarm(Date nowDate, RemindInfo remindInfo) {
        Date nextTime = getIntervalNextTime(nowDate, remindInfo);

        if (nextTime != null) {
            boolean after = false;
            try {
                // nextTime here is RSDate itself, so after is false and the method returns true
                // whenever RSDate is still ahead of now.
                after = nextTime.after(DateFormatUtil.parse(remindInfo.getRSDate()));
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            return !after;
        } else {
            return false;
        }
    }
}
