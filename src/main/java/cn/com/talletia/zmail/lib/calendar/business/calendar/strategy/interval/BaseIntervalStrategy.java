/*
 * Defines the contract that every interval strategy meets and gives them two shared helpers.
 * Subclasses compute alarm times from a RemindInfo and the current time. getNextTimeAlarm ties two
 * abstract methods together: it asks isNowCycleHasAlarm first and only then calls
 * getAlarmsWithTimeIntervalNextOne. getBeginDateWith and isValiableTime are used by the
 * minute-step strategy to bound its window between the lead-adjusted start and RSDate.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.module.logger.LogInfo;
import cn.com.talletia.zmail.lib.calendar.commonutils.AlarmUtil;
import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BaseIntervalStrategy {
    /**
     * Log tag shared by subclasses.
     */
    protected final String TAG ="process-alarm";

    /**
     * 获取时间段内的所有提醒
     * @param nowDate
     * @param nextTime
     * @param remindInfo
     * @return
     */
    public abstract List<AlarmBean> getAlarmsWithTimeInterval(Date nowDate, long nextTime, RemindInfo remindInfo);

    /**
     * 获取时间段下一个启动时间
     * @param nowDate
     * @param remindInfo
     * @return
     */
    public abstract AlarmBean getAlarmsWithTimeIntervalNextOne(Date nowDate, RemindInfo remindInfo);

    /**
     * 获取下一周期的提醒
     * @param nowDate
     * @param remindInfo
     * @return
     */
    public abstract AlarmBean getAlarmOfNextCycle(Date nowDate, RemindInfo remindInfo);

    /**
     * 获取间隔下次提醒时间
     * @param nowDate
     * @param remindInfo
     * @return
     */
    public abstract Date getIntervalNextTime(Date nowDate, RemindInfo remindInfo);

    /**
     * 判断是否是当前周期有提醒
     * @param nowDate
     * @param remindInfo
     * @return
     */
    public abstract boolean isNowCycleHasAlarm(Date nowDate, RemindInfo remindInfo);

    /**
     * 若【当前周期有提醒】, 则获取当前周期的下一列提醒，否则返回 null
     * @param nowDate
     * @param remindInfo
     * @return
     */
    public AlarmBean getNextTimeAlarm(Date nowDate, RemindInfo remindInfo) {
        // Returns null without building a bean when the subclass reports no alarm in the current
        // cycle.
        if(isNowCycleHasAlarm(nowDate, remindInfo)) {
            return getAlarmsWithTimeIntervalNextOne(nowDate, remindInfo);
        }

        return null;
    }

    /**
     * 提醒开始时间：开始日期减去提前的分钟数
     * @param remindInfo
     * @return
     */
    public Date getBeginDateWith(RemindInfo remindInfo) {
        Calendar calendar = null;
        Date beginDate = null;
        try {
            // The local calendar is used so the minute subtraction below is done in local time.
            calendar = TimeZoneUtil.getlocalCalendar();
            calendar.setTime(DateFormatUtil.parse(remindInfo.getRSDate()));
            String before = String.valueOf(remindInfo.getBefore());
            // When before is not numeric the date stays null, and callers treat that as having no
            // valid window; for example RSDate 13:10 with before 10 gives 13:00.
            if (AlarmUtil.isNumeric(before)) {
                calendar.add(Calendar.MINUTE, -Integer.parseInt(before));
                beginDate = new Date(calendar.getTimeInMillis());
            }
        } catch (ParseException e) {
            // A parse failure is logged with the RemindInfo as JSON and also yields null rather
            // than propagating.
            LogUtils.writeSystemLogs(enumLogLevel.WARN, new LogInfo(e.getMessage(), BaseIntervalStrategy.this.getClass().getSimpleName() + ".getBeginDateWith(remindInfo=" + JsonUtil.toJson(remindInfo) + ")",
                    "", "", ""));
            e.printStackTrace();
        }

        return beginDate;
    }

    /**
     * 判断两个日期之间的大小
     * @param nowDate
     * @param dateTime2
     * @param beginDate
     * @return
     */
    public boolean isValiableTime(Date nowDate, Date dateTime2, Date beginDate) {
        // The result depends only on dateTime2 and beginDate. The minute strategy passes (begin,
        // RSDate, now), so for it this asks whether RSDate is still strictly after now.
        if (dateTime2.after(beginDate)) {
            return true;
        } else {
            return false;
        }
    }
}
