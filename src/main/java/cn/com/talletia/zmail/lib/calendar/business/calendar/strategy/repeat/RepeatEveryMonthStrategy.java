/*
 * Computes monthly repeat dates. The start's day of month and time of day are carried into now's
 * month, then one month later when that moment is not ahead of now. getRepeatDateTime clamps the
 * day to the target month's length. getRepeatDateTimeNextCycle compares day numbers and, on the
 * same day, checks now against a point derived from the start and the before value.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.repeat;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.BaseIntervalStrategy;

import java.util.Calendar;
import java.util.Date;

/**
 * Desc: 重复类型，每个月提醒的逻辑
 *
 */

public class RepeatEveryMonthStrategy extends BaseRepeatStrategy {

    @Override
    public Date getRepeatDateTime(Date now, Date d, BaseIntervalStrategy intervalStrategy) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(d);
        int day = calStart.get(Calendar.DAY_OF_MONTH);
        // Setting the day to 1 before changing year and month keeps a long day such as 31 from
        // rolling into the following month while those fields change.
        calStart.set(Calendar.DAY_OF_MONTH, 1);
        calStart.set(Calendar.YEAR,cal.get(Calendar.YEAR));
        // Keeps d's day of month and time in now's month, clamped to that month's last day.
        calStart.set(Calendar.MONTH,cal.get(Calendar.MONTH));
        calStart.set(Calendar.DAY_OF_MONTH, Math.min(day, calStart.getActualMaximum(Calendar.DAY_OF_MONTH)));
        //比开始时间大，才设置
        if(cal.after(calStart)){
            // add clamps as well: day 31 plus one month, landing in February, gives the last day
            // of February.
            calStart.add(Calendar.MONTH, 1);
            // Re-clamps against the new month, so a start on the 31st that was cut to April 30
            // becomes May 31 rather than staying on the 30th.
            calStart.set(Calendar.DAY_OF_MONTH, Math.min(day, calStart.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return calStart.getTime();
    }

    @Override
    public Date getRepeatDateTimeNextCycle(Date now, Date rsDate, int before, BaseIntervalStrategy intervalStrategy) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(rsDate);
        calStart.set(Calendar.YEAR,cal.get(Calendar.YEAR));
        calStart.set(Calendar.MONTH,cal.get(Calendar.MONTH));

        // On now's day of month, the month only advances once now reaches da; on any other day it
        // advances only when now is later than the start.
        if(cal.get(Calendar.DATE)==calStart.get(Calendar.DATE)){
            Date da = DateFormatUtil.getDateForReduceMinuter(calStart.getTime(), -before);
            LogTools.i("\t   第一次执行的时间"+da.toString()+",now="+cal.getTime().toString()+",start="+calStart.getTime().toString()+"--now.before(da)="+cal.getTime().before(da));
            if(!cal.getTime().before(da)) {
                calStart.add(Calendar.MONTH, 1);
            }
        }else if(cal.after(calStart)){
            //当前时间大于 开始时间后一月
            calStart.add(Calendar.MONTH, 1);
        }//当前时间 小于 开始时间 直接用开始时间
        return calStart.getTime();
    }
}
