/*
 * Holds two per-day flags for the calendar view: whether the day has any data and whether all of
 * it is invalid. Both are false after the no-argument constructor, and copy() returns a new
 * instance that carries the same two values.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.entity;

/**
 * 用来描述日历
 */

public class CalendarDayData {

    private boolean isHasData ;
    private boolean isAllInvalid;

    public CalendarDayData( ) {

    }
    public CalendarDayData(boolean isHasData, boolean isAllInvalid) {
        this.isHasData = isHasData;
        this.isAllInvalid = isAllInvalid;
    }


    public boolean isHasData() {
        return isHasData;
    }

    public void setHasData(boolean hasData) {
        isHasData = hasData;
    }

    public boolean isAllInvalid() {
        return isAllInvalid;
    }

    public void setAllInvalid(boolean allInvalid) {
        isAllInvalid = allInvalid;
    }

    public CalendarDayData copy() {
  //深度clone
        CalendarDayData calendar = new CalendarDayData();
        calendar.isAllInvalid = this.isAllInvalid;
        calendar.isHasData = this.isHasData;
        return calendar;
    }
}
