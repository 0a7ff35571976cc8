/*
 * Produces repeating alarms spaced interval minutes apart, starting at RSDate minus the lead
 * minutes in RemindInfo and ending at RSDate. Each public method first builds that window with
 * getBeginDateWith and isValiableTime, and returns nothing once RSDate is not after now. It then
 * uses getOptimizeCalcTime to find the first step that is no more than one second before now.
 * getAlarmsWithTimeInterval lists the steps inside a lookahead, while the other methods return
 * just that first step.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.module.logger.LogInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 时长分钟数的间隔， 注意：若间隔分钟数大于1，则从开始时间到下列时间节点的间隔都是间隔时长
 * 若开始时间为13:00：00, 若间隔时长为2，则间隔的时间节点为13:02, 13:04, 13:06, .... .;
 */
public class IntervalMinuteStrategy extends BaseIntervalStrategy {
    /**
     * One minute in milliseconds; multiplied by interval to get the step length.
     */
    private static final int DEFAULT_MIN_TIME = 60 * 1000;
    /**
     * One second in milliseconds. It is the tolerance that lets a step still count as current, and
     * the unit that caps the loop's passes.
     */
    private static final int DEFAULT_TIME = 1000;

    /**
     * Step length in minutes; the factory creates this class only with a value above 0, so on that
     * path the divisions below never use a zero step.
     */
    private int interval;

    public IntervalMinuteStrategy(int interval) {
        this.interval = interval;
    }

    @Override
    public List<AlarmBean> getAlarmsWithTimeInterval(Date nowDate, long nextTime, RemindInfo remindInfo) {
        List<AlarmBean> list = new ArrayList<AlarmBean>();
        try {
            Date begin = getBeginDateWith(remindInfo);
            Date end = DateFormatUtil.parse(remindInfo.getRSDate());
            // There is no window when the lead is not numeric or when RSDate is not after now.
            if (null == begin || !isValiableTime(begin, end, nowDate)) {
                return list;
            }

            long minTime = Long.valueOf(interval * DEFAULT_MIN_TIME);
            long startTime = getOptimizeCalcTime(begin.getTime(), nowDate.getTime(), minTime);
            // A non-positive start cannot serve as a millisecond timestamp, so the list stays
            // empty.
            if (startTime <= 0) {
                return list;
            }

            // Span from the first step to RSDate plus one second, so a step landing exactly on
            // RSDate still counts; divided by the step, it gives the last step index.
            long startMaxTime = end.getTime() - startTime + DEFAULT_TIME;
            if (startMaxTime <= 0) {
                return list;
            }

            long minute = startMaxTime / minTime;
            long currentTime = nowDate.getTime() + nextTime;
            int times = (int) (nextTime / DEFAULT_TIME);
            // Example: start 13:06, RSDate 13:10 and a 2-minute step give startMaxTime 241000 and
            // minute 2. With now 13:05 and nextTime 300000 the loop emits 13:06, 13:08 and 13:10,
            // then stops at i 3 because i exceeds minute. times caps the loop at one pass per
            // second of lookahead.
            for (int i = 0; i < times; i++) {
                if ((long) i > minute) {
                    break;
                }
                long childrenTime = i * minTime + startTime;
                // Stops at the first step past now plus nextTime.
                if (childrenTime > currentTime) {
                    break;
                }
                AlarmBean bean = new AlarmBean(remindInfo, childrenTime);
                list.add(bean);
            }
        } catch (ParseException e) {
            LogUtils.writeSystemLogs(enumLogLevel.WARN, new LogInfo(e.getMessage(),
                    "IntervalMinuteStrategy.getAlarmsWithTimeInterval(nowDate=" + (nowDate != null ? nowDate.toString() : null)
                            + " ,timeOffset=" + nextTime + " ,remindInfo=" + JsonUtil.toJson(remindInfo) + ")", "", "", ""));
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public AlarmBean getAlarmsWithTimeIntervalNextOne(Date nowDate, RemindInfo remindInfo) {
        Date childDate = getIntervalNextTime(nowDate, remindInfo);
        if (childDate != null) {
            return new AlarmBean(remindInfo, childDate.getTime());
        }

        return null;
    }

    @Override
    public AlarmBean getAlarmOfNextCycle(Date nowDate, RemindInfo remindInfo) {
        try {
            Date begin = getBeginDateWith(remindInfo);
            Date end = DateFormatUtil.parse(remindInfo.getRSDate());
            if (null == begin || !isValiableTime(begin, end, nowDate)) {
                return null;
            }

            long minTime = Long.valueOf(interval * 60 * DEFAULT_TIME);
            long startTime = getOptimizeCalcTime(begin.getTime(), nowDate.getTime(), minTime);
            // The first current or future step becomes the next cycle's alarm; a non-positive
            // result means there is none.
            if (startTime > 0) {
                Date dateTime = new Date(startTime);
                LogTools.d(TAG, "startTime=" + dateTime.toString());
                return new AlarmBean(remindInfo, startTime);
            }
        } catch (ParseException e) {
            LogUtils.writeSystemLogs(enumLogLevel.WARN, new LogInfo(e.getMessage(),
                    "IntervalMinuteStrategy.getAlarmOfNextCycle(nowDate=" + (nowDate != null ? nowDate.toString() : null)
                            + " ,remindInfo=" + JsonUtil.toJson(remindInfo) + ")", "", "", ""));
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Date getIntervalNextTime(Date nowDate, RemindInfo remindInfo) {
        try {
            Date begin = getBeginDateWith(remindInfo);
            Date end = DateFormatUtil.parse(remindInfo.getRSDate());
            if (null == begin || !isValiableTime(begin, end, nowDate)) {
                return null;
            }

            long minTime = Long.valueOf(interval * 60 * DEFAULT_TIME);
            // Same first step as getAlarmOfNextCycle, returned as a Date, or null when it is not
            // positive.
            return getOptimizeCalcDateTime(begin.getTime(), nowDate.getTime(), minTime);
        } catch (ParseException e) {
            LogUtils.writeSystemLogs(enumLogLevel.WARN, new LogInfo(e.getMessage(),
                    "IntervalMinuteStrategy.getIntervalNextTime(nowDate=" + (nowDate != null ? nowDate.toString() : null)
                            + " ,remindInfo=" + JsonUtil.toJson(remindInfo) + ")", "", "", ""));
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
                // A step belongs to the current cycle only if it is not after RSDate; once
                // stepping passes the end, no alarm is reported.
                after = nextTime.after(DateFormatUtil.parse(remindInfo.getRSDate()));
            } catch (ParseException e) {
                LogUtils.writeSystemLogs(enumLogLevel.WARN, new LogInfo(e.getMessage(),
                        "IntervalMinuteStrategy.isNowCycleHasAlarm(nowDate=" + (nowDate != null ? nowDate.toString() : null)
                                + " ,remindInfo=" + JsonUtil.toJson(remindInfo) + ")", "", "", ""));
                e.printStackTrace();
                return false;
            }
            return !after;
        } else {
            return false;
        }
    }

    @Override
    public AlarmBean getNextTimeAlarm(Date nowDate, RemindInfo remindInfo) {
        // Delegates unchanged to the base check-then-fetch logic.
        return super.getNextTimeAlarm(nowDate, remindInfo);
    }

    Date getOptimizeCalcDateTime(long begin, long nowDate, long minInterval) {
        long time = getOptimizeCalcTime(begin, nowDate, minInterval);
        if (time > 0) {
            return new Date(time);
        }

        return null;
    }

    long getOptimizeCalcTime(long begin, long nowDate, long minInterval) {
        // Counts whole steps elapsed since begin. Integer division truncates toward zero, so a now
        // less than one step before begin gives 0, not a negative count.
        long interval = (nowDate - begin) / minInterval;
        if (interval < 0) {
            // If now is at least a full step before begin, the first alarm is begin itself.
            return begin;
        }

        // Backs off one step and then walks forward, so truncation never skips a step. For
        // example, begin 13:00, step 120000 and now 13:05 give count 2 and start 13:02, then
        // 13:04, then 13:06; 13:06 is returned because now is not more than one second past it.
        long startTime = begin + (interval - 1) * minInterval;
        while (nowDate > (startTime + DEFAULT_TIME)) {
            startTime += minInterval;
        }

        return startTime;
    }
}
