package cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo;

/**
 * How a day cell of the month grid is drawn: the selected day, a day of the shown month, or a day
 * of the month before or after it.
 */
public enum State {
    SELECT, CURRENT_MONTH, PAST_MONTH, NEXT_MONTH
}
