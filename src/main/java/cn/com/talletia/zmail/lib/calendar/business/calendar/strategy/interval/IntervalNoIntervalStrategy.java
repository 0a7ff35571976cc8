/*
 * Fires one alarm a fixed number of minutes before RSDate. The lead is the positive timeout the
 * factory passes in, not RemindInfo's own before value. getBeginByRemind computes that alarm time,
 * and every override checks that it is still strictly after now. Once that time passes, each
 * method yields an empty list, null or false, and parse errors are printed and treated as no
 * alarm.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IntervalNoIntervalStrategy extends BaseIntervalStrategy {
    /**
     * Lead in minutes subtracted from RSDate.
     */
    private int before;

    public IntervalNoIntervalStrategy(int before) {
        this.before = before;
    }

    @Override
    public List<AlarmBean> getAlarmsWithTimeInterval(Date nowDate, long nextTime, RemindInfo remindInfo) {
        List<AlarmBean> list = new ArrayList<AlarmBean>();
        try {
            Date begin = getBeginByRemind(remindInfo);
            // An alarm time at or before now is dropped.
            if (begin == null || !begin.after(nowDate)) {
                return list;
            }

            // The alarm is included only when it falls inside the lookahead. For example, RSDate
            // 14:00 with before 15 gives 13:45; with now 13:40 and nextTime 600000 it is 5 minutes
            // ahead, so it is added.
            if ((begin.getTime() - nowDate.getTime()) < nextTime) {
                list.add(new AlarmBean(remindInfo, begin.getTime()));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return list;
    }

    Date getBeginByRemind(RemindInfo remindInfo) throws ParseException {
        // Calendar.getInstance uses the default time zone and locale for the subtraction, and a
        // ParseException from RSDate propagates to the calling method.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateFormatUtil.parse(remindInfo.getRSDate()));
        calendar.add(Calendar.MINUTE, -before);
        Date beginDate = calendar.getTime();

        LogTools.v(TAG, "getBeginByRemind- beginDate: "+beginDate.toString()+" ,before="+before);
        return beginDate;
    }

    @Override
    public AlarmBean getAlarmsWithTimeIntervalNextOne(Date nowDate, RemindInfo remindInfo) {
        try {
            Date begin = getBeginByRemind(remindInfo);
            if (begin != null && begin.after(nowDate)) {
                return new AlarmBean(remindInfo, begin.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AlarmBean getAlarmOfNextCycle(Date nowDate, RemindInfo remindInfo) {
        try {
            Date begin = getBeginByRemind(remindInfo);
            // Applies the same test as getAlarmsWithTimeIntervalNextOne, so both return the single
            // lead-time alarm while it is ahead.
            if (begin != null && begin.after(nowDate)) {
                return new AlarmBean(remindInfo, begin.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Date getIntervalNextTime(Date nowDate, RemindInfo remindInfo) {
        try {
            Date begin = getBeginByRemind(remindInfo);
            if (begin != null && begin.after(nowDate)) {
                return begin;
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
                // With a positive lead the next time is before RSDate, so this returns true
                // whenever the alarm is still ahead.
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
