package cn.com.talletia.zmail.lib.calendar.base.enums;

/**
 * Repeat of an event, in the order of R.array.repeat_time: the picker returns the row index.
 */
public enum RepeatType {
    NoRepeat, EveryDay, EveryWeek, EveryMonth, EveryYear
}
