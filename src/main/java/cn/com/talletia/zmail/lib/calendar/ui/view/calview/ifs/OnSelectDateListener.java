package cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs;

import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

/**
 * Calendar hands this listener to its CalendarRenderer at construction.
 */
public interface OnSelectDateListener {
    /**
     * select date
     * @param date
     */
    void onSelectDate(CalendarDate date);

    /**
     * select other month date
     * @param offset
     */
    void onSelectOtherMonth(int offset);
}
