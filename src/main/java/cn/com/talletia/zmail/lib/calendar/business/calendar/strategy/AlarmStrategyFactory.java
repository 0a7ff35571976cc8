/*
 * Chooses how an alarm's reminder times are generated, from a timeout string and an interval in
 * minutes, and also supplies the repeat strategy. Callers get a BaseIntervalStrategy subclass and
 * then work only through its abstract methods. The choice made here therefore decides whether an
 * alarm never fires, fires at its start, fires at fixed minute steps, or fires once ahead of the
 * start.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.strategy;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.BaseIntervalStrategy;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.IntervalHappenStrategy;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.IntervalMinuteStrategy;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.IntervalNoIntervalStrategy;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.IntervalNoStrategy;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.repeat.BaseRepeatStrategy;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.repeat.RepeatNormalStrategy;
import cn.com.talletia.zmail.lib.calendar.commonutils.AlarmUtil;

public class AlarmStrategyFactory {
    /**
     * 获取【间隔】生成策略
     * @param intervalMinute 间隔分钟数
     * @param timeout 过期时间
     * @return 间隔策略
     */
    public static BaseIntervalStrategy getIntervalStrategy(int intervalMinute, String timeout) {
        // An empty or non-numeric timeout means no alarm; testing it first keeps the parseInt
        // below from running on text that isNumeric rejects.
        if (StringUtil.isEmpty(timeout) || !AlarmUtil.isNumeric(timeout)) {
            return new IntervalNoStrategy();
        }
        int timeoutToInt = Integer.parseInt(timeout);
        // A timeout of -1 turns alarms off and 0 fires at the start time itself; any other value
        // goes on to the interval check.
        if (-1 == timeoutToInt) {
            return new IntervalNoStrategy();
        } else if (0 == timeoutToInt) {
            return new IntervalHappenStrategy();
        } else {
            if (intervalMinute > 0) {
                return new IntervalMinuteStrategy(intervalMinute);
            } else if (intervalMinute == 0) {
                // With no step, the timeout becomes the lead in minutes: timeout "15" and
                // intervalMinute 0 give one alarm 15 minutes before RSDate.
                return new IntervalNoIntervalStrategy(timeoutToInt);
            } else {
                return new IntervalNoStrategy();
            }
        }
    }

    /**
     * 获取【重复】生成策略
     * @param timeout 过期时间
     * @return 重复提醒生成策略
     */
    public static BaseRepeatStrategy getRepeatStrategy(String timeout) {
        if (!StringUtil.isEmpty(timeout)) {
            AlarmUtil.isNumeric(timeout);
        }
        // The strategy returned does not depend on timeout; each call gets a new
        // RepeatNormalStrategy.
        return new RepeatNormalStrategy();
    }
}
