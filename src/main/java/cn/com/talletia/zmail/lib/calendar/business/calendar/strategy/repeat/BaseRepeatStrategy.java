/*
 * Turns a reminder's stored start date into its next alarm. getNextTimeAlarm asks the subclass for
 * the repeat occurrence nearest now and writes it back into the RemindInfo as its RSDate. It then
 * hands the RemindInfo to the interval strategy. When that yields no alarm, it falls back to
 * getNextTimeAlarmOnNextCycle, which does the same with the subclass's next-cycle date. Both
 * methods change the caller's RemindInfo, and a parse failure is logged and ends in null.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.repeat;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.module.contact.utils.ContactOperationUtil;
import cn.com.talletia.lib.zm.module.logger.LogInfo;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.BaseIntervalStrategy;
import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;

import java.text.ParseException;
import java.util.Date;

public abstract class BaseRepeatStrategy {
    protected final String TAG = "process-alarm";

    /**
     * Returns the occurrence of d's repeat pattern placed relative to now, or null when there is
     * none; the interval strategy is passed in so a subclass can vary the result by it.
     */
    public abstract Date getRepeatDateTime(Date now, Date d, BaseIntervalStrategy intervalStrategy);
    /**
     * Like getRepeatDateTime, but also takes the reminder's before value, which subclasses use to
     * decide whether the current cycle's occurrence has already passed.
     */
    public abstract Date getRepeatDateTimeNextCycle(Date now, Date rsDate, int before, BaseIntervalStrategy intervalStrategy);

    /**
     * 获取下次提醒数据，本周期没有时取下个周期的
     */
    public final AlarmBean getNextTimeAlarm(Date dateNow, RemindInfo remindInfo, BaseIntervalStrategy intervalStrategy){
        AlarmBean alarmNext = null;
        if(ContactOperationUtil.objectValueIsNotEmpty(remindInfo.getRSDate())){
            try {
                Date da = getRepeatDateTime(dateNow, DateFormatUtil.parse(remindInfo.getRSDate()), intervalStrategy);
                if(da != null) {
                    // RSDate is overwritten before the interval call, so the fallback below starts
                    // from this already-moved date rather than the stored one.
                    remindInfo.setRSDate(DateFormatUtil.format(da));
                    alarmNext = intervalStrategy.getNextTimeAlarm(dateNow, remindInfo);

                    if(null==alarmNext){
                        alarmNext = getNextTimeAlarmOnNextCycle(dateNow, remindInfo, intervalStrategy);
                        LogTools.i(TAG, "下个周期(重复): "+ (alarmNext!=null?("提醒时间（北京）= "+alarmNext.getStartTimeString()):"无"));
                    }else{
                        LogTools.i(TAG, "%s 下次提醒时间（北京）: %s", remindInfo.getTitle(), alarmNext.getStartTimeString());
                    }
                }
            } catch (ParseException e) {
                LogUtils.writeSystemLogs(enumLogLevel.WARN, new LogInfo(e.getMessage(), this.getClass().getSimpleName()+".getNextTimeAlarm("+ JsonUtil.toJson(remindInfo)+","+intervalStrategy.getClass().getSimpleName()+")", "", "", ""));
                e.printStackTrace();
            }
        }
        return alarmNext;
    }

    /**
     * 获取下个周期的提醒数据
     */
    public final AlarmBean getNextTimeAlarmOnNextCycle(Date now, RemindInfo remindInfo, BaseIntervalStrategy intervalStrategy){
        AlarmBean alarmBean = null;
        try {
            // A null or zero-length RSDate returns null before any parsing.
            if(TextUtils.isEmpty(remindInfo.getRSDate())){
                return null;
            }
            Date date = getRepeatDateTimeNextCycle(now, DateFormatUtil.parse(remindInfo.getRSDate()), remindInfo.getBefore(), intervalStrategy);
            if(date != null) {
                remindInfo.setRSDate(DateFormatUtil.format(date));
                alarmBean = intervalStrategy.getNextTimeAlarm(now, remindInfo);
                LogTools.d(TAG, "getNextTimeAlarmOnNextCycle--1.5()="+date.toString()+"\n\t"+alarmBean);
            }
        } catch (ParseException e) {
            LogUtils.writeSystemLogs(enumLogLevel.WARN, new LogInfo(e.getMessage(), this.getClass().getSimpleName()+".getNextTimeAlarmOnNextCycle("+ JsonUtil.toJson(remindInfo)+")", "", "", ""));
            e.printStackTrace();
        }
        return alarmBean;
    }
}
