/*
 * Computes weekly repeat dates by moving the start into now's week, keeping its weekday and time
 * of day, then one week later when that moment is past. Both methods set the year through
 * getWeekYear, so a week number that straddles New Year is paired with the year it belongs to.
 * When the moved start lands on now's date, getRepeatDateTimeNextCycle also checks now against a
 * point derived from the start and the before value.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.repeat;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.BaseIntervalStrategy;

import java.util.Calendar;
import java.util.Date;

/**
 * Desc:每周重复类型的提醒
 *
 */

public class RepeatEveryWeekStrategy extends BaseRepeatStrategy {


    @Override
    public Date getRepeatDateTime(Date now, Date d, BaseIntervalStrategy intervalStrategy) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        int chooseWeeks = cal.get(Calendar.WEEK_OF_YEAR);
        //当前的星期
        int chooseDay = cal.get(Calendar.DAY_OF_WEEK);

        Calendar calStart = Calendar.getInstance();
        calStart.setTime(d);
        //开始时间的星期
        int chooseDayStart = calStart.get(Calendar.DAY_OF_WEEK);

        //设置为当前所在的周
        calStart.set(Calendar.WEEK_OF_YEAR,chooseWeeks);
        calStart.set(Calendar.YEAR,getWeekYear(cal));
        //当前时间在开始时间之后，推迟一周
        if(cal.after(calStart)){
            calStart.add(Calendar.WEEK_OF_YEAR, 1);
        }
        LogTools.d("getRepeatDateTime-2-week:"+chooseDay+"=="+chooseDayStart+",now="+now.toString()+"="+
                "start="+calStart.getTime().toString());
        return calStart.getTime();
    }


    @Override
    public Date getRepeatDateTimeNextCycle(Date now, Date rsDate, int before, BaseIntervalStrategy intervalStrategy) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        //当前的星期
        int chooseDay_now = cal.get(Calendar.DAY_OF_WEEK);

        Calendar calStart = Calendar.getInstance();
        calStart.setTime(rsDate);
        //开始时间的星期
        int chooseDayStart = calStart.get(Calendar.DAY_OF_WEEK);

        calStart.set(Calendar.WEEK_OF_YEAR,cal.get(Calendar.WEEK_OF_YEAR));
        calStart.set(Calendar.YEAR,getWeekYear(cal));
        LogTools.i("\tweekDay:"+chooseDay_now+"=="+chooseDayStart+",now"+now.toString()+"=="+calStart.getTime().toString()+" ,"+ rsDate.toString());


        // When the moved start falls on now's calendar date, it advances seven days once now is no
        // longer before da; on any other date it advances only when now is later than the start.
        if(cal.get(Calendar.DATE)==calStart.get(Calendar.DATE)){

            Date da = DateFormatUtil.getDateForReduceMinuter(calStart.getTime(), -before);
            LogTools.i("\t   first invokeTime: "+da.toString()+",now="+cal.getTime().toString()+",start="+calStart.getTime().toString()+"--now.before(da)="+cal.getTime().before(da));
            if(!cal.getTime().before(da)) {
                calStart.add(Calendar.DATE, 7);
            }
        }else if(cal.after(calStart)){
            //当前时间大于 开始时间后一周
            calStart.add(Calendar.DATE, 7);
        }//当前时间 小于 开始时间 直接用开始时间
        LogTools.i("\t   ----:"+chooseDay_now+"=="+chooseDayStart+",now"+now.toString()+"=="+calStart.getTime().toString());
        return calStart.getTime();
    }

    /**
     * Returns the year a WEEK_OF_YEAR value belongs to, which differs from the calendar year at
     * the edges. A late-December day already counted as week 1 gives year + 1, and an
     * early-January day still in week 52 or 53 gives year - 1. Any other day gives its own year.
     */
    private static int getWeekYear(Calendar c) {
        int year = c.get(Calendar.YEAR);
        int week = c.get(Calendar.WEEK_OF_YEAR);
        if (week == 1 && c.get(Calendar.MONTH) == Calendar.DECEMBER) {
            return year + 1;
        }
        if (week >= 52 && c.get(Calendar.MONTH) == Calendar.JANUARY) {
            return year - 1;
        }
        return year;
    }

}
