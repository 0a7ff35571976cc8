/*
 * Computes yearly repeat dates by carrying the start's month, day and time of day into now's year,
 * then one year later when that moment is not ahead of now. getRepeatDateTimeNextCycle compares
 * day-of-month numbers and, when they match, checks now against a point derived from the start and
 * the before value.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.repeat;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.BaseIntervalStrategy;

import java.util.Calendar;
import java.util.Date;

/**
 * Desc:重复类型，每年提醒的逻辑
 *
 */

public class RepeatEveryYearStrategy extends BaseRepeatStrategy {

    @Override
    public Date getRepeatDateTime(Date now, Date d, BaseIntervalStrategy intervalStrategy) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // calStart comes from TimeZoneUtil.getlocalCalendar() while cal comes from
        // Calendar.getInstance(), so its year and date fields are read with that calendar's
        // settings, which can differ from cal's.
        Calendar calStart = TimeZoneUtil.getlocalCalendar();
        calStart.setTime(d);
        calStart.set(Calendar.YEAR,cal.get(Calendar.YEAR));
        //当前时间已过今年的开始时间，推到下一年
        if(cal.after(calStart)){
            calStart.add(Calendar.YEAR, 1);
        }
        return calStart.getTime();
    }


    @Override
    public Date getRepeatDateTimeNextCycle(Date now, Date rsDate, int before, BaseIntervalStrategy intervalStrategy) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        Calendar calStart = TimeZoneUtil.getlocalCalendar();
        calStart.setTime(rsDate);
        calStart.set(Calendar.YEAR,cal.get(Calendar.YEAR));

        if(cal.get(Calendar.DATE)==calStart.get(Calendar.DATE)){
            Date da = DateFormatUtil.getDateForReduceMinuter(calStart.getTime(), -before);
            LogTools.i("\t   第一次执行的时间"+da.toString()+",now="+cal.getTime().toString()+",start="+calStart.getTime().toString()+"--now.before(da)="+cal.getTime().before(da));
            if(!cal.getTime().before(da)) {
                calStart.add(Calendar.YEAR, 1);
            }
        }else if(cal.after(calStart)){
            //当前时间大于 开始时间后一年
            calStart.add(Calendar.YEAR, 1);
        }//当前时间 小于 开始时间 直接用开始时间
        return calStart.getTime();
    }
}
