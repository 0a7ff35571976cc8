/*
 * Computes daily repeat dates by keeping the start's time of day and moving it onto now's date,
 * then one day later when that moment is already past. getRepeatDateTime also moves a day for
 * IntervalNoIntervalStrategy. getRepeatDateTimeNextCycle instead checks now against a point
 * derived from the start and the before value.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.repeat;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.BaseIntervalStrategy;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.IntervalNoIntervalStrategy;

import java.util.Calendar;
import java.util.Date;

/**
 * Desc:每天重复类型的策略
 *
 */

public class RepeatEveryDayStrategy extends BaseRepeatStrategy {

    @Override
    public Date getRepeatDateTime(Date now, Date d, BaseIntervalStrategy intervalStrategy) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);

        Calendar calStart = Calendar.getInstance();
        calStart.setTime(d);
        // Only year, month and date come from now, so the hour, minute and second stay those of d:
        // with now at 10:00 and d at 09:00 this gives today 09:00, which is past, so the result is
        // tomorrow 09:00.
        calStart.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        //当前时间已过今天的开始时间，或无间隔提醒时，推到明天
        if(cal.after(calStart) || intervalStrategy instanceof IntervalNoIntervalStrategy){
            calStart.add(Calendar.DATE, 1);
        }
        return calStart.getTime();
    }

    @Override
    public Date getRepeatDateTimeNextCycle(Date now, Date rsDate, int before, BaseIntervalStrategy intervalStrategy) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(rsDate);
        calStart.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

        if(cal.get(Calendar.DATE)==calStart.get(Calendar.DATE)){
            // da is today's start passed through the helper with -before; the date moves to
            // tomorrow unless now is still earlier than da.
            Date da = DateFormatUtil.getDateForReduceMinuter(calStart.getTime(), -before);
            LogTools.i("\t   第一次执行的时间"+da.toString()+",now="+cal.getTime().toString()+",start="+calStart.getTime().toString()+"--now.before(da)="+cal.getTime().before(da));
            if(!cal.getTime().before(da)) {
                calStart.add(Calendar.DATE, 1);
            }
        }else if(cal.after(calStart)){
            //当前时间大于 开始时间后一天
            calStart.add(Calendar.DATE, 1);
        }//当前时间 小于 开始时间 直接用开始时间
        return calStart.getTime();
    }
}
