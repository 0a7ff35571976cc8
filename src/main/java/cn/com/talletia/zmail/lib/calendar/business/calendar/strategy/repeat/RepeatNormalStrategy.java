/*
 * Handles one-time reminders: the start date is returned only while it is still after now, and
 * there is never a next cycle, so getNextTimeAlarmOnNextCycle yields null for them.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.repeat;

import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.BaseIntervalStrategy;

import java.util.Date;

public class RepeatNormalStrategy extends BaseRepeatStrategy {


    @Override
    public Date getRepeatDateTime(Date now, Date d, BaseIntervalStrategy intervalStrategy) {
        //当前时间 now 小于 开始时间，
        //才需要返回
        if(now.before(d)){
            return d;
        }
        return null;
    }

    @Override
    public Date getRepeatDateTimeNextCycle(Date now, Date rsDate, int before, BaseIntervalStrategy intervalStrategy) {
        return null;
    }
}
