/*
 * Holds calendar display settings: week or month mode, item style, the first day of the week, a
 * current offset and a dragging flag. Plain getters and setters expose them, and one helper
 * derives a horizontal offset from a day's column.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.core;

import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.Day;

public class CalendarAttr {


    /**
     * Offset starts at 0 and dragging is off until the setters change them.
     */
    int currOffset = 0;

    boolean isUseDragging = false;

    /**
     * The three enum fields start null until a setter assigns them, so their getters can return
     * null.
     */
    private CalendarType calendarType;
    public CalendarItemType dateItemType;//枚举标记,用于确定使用哪种item样式来展现日历item

    private WeekArrayType weekArrayType;

    public enum WeekArrayType {
        Sunday, Monday
    }

    public WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }

    public void setWeekArrayType(WeekArrayType weekArrayType) {
        this.weekArrayType = weekArrayType;
    }

    public enum CalendarItemType {
        DATE, DATE_DETAIL
    }


    public enum CalendarType {WEEK, MONTH}


    public CalendarItemType getDateItemType() {
        return dateItemType;
    }

    public void setDateItemType(CalendarItemType dateItemType) {
        this.dateItemType = dateItemType;
    }

    public CalendarType getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(CalendarType calendarType) {
        this.calendarType = calendarType;
    }

    /**
     * Multiplies the day's column by the width. For example, column 3 with width 100 gives 300.
     */
    public int calcOffsetX(Day day, int weekViewWidth) {
        return day.getPosCol() * weekViewWidth;
    }

    public int getCurrOffset() {
        return currOffset;
    }

    public boolean isUseDragging() {
        return isUseDragging;
    }

    public void setCurrOffset(int currOffset) {
        this.currOffset = currOffset;
    }

    public void setUseDraging(boolean isUseDragging) {
        this.isUseDragging = isUseDragging;
    }

}
