/*
 * Keeps a grid of Week and Day cells for one seed month, which showDate fills through CalUtils,
 * and draws that grid one row at a time through the IDayRenderer. Calendar passes taps in as a
 * column and row to onClickDate. That method writes the tapped date into the adapter's shared
 * static selection and reports it to the listener. selectedRowIndex chooses the single row drawn
 * in week mode. Each layout sets it from the shared selection, and updateWeek or
 * setSelectedRowIndex set it directly.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.Const;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs.IDayRenderer;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs.OnSelectDateListener;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.Day;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.State;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.Week;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.Calendar;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.CalendarViewMonthAdapter;

/**
 * Lays out one month (the seed date's) as 6 weeks of 7 days and draws them with the day renderer:
 * all rows in month mode, only the selected row in week mode. Rows start below the attr's current
 * offset, as Calendar reads its taps.
 */
public class CalendarRenderer {
    /**
     * The view drawn into: its width and height size the cells, and invalidate() asks it to
     * redraw.
     */
    private final Calendar calendar;
    private CalendarAttr attr;
    /**
     * Every row stays null until the first showDate, so draw, onClickDate and the lookups check
     * for null first.
     */
    private final Week[] weeks = new Week[Const.TOTAL_ROW];
    private IDayRenderer dayRenderer;
    private OnSelectDateListener onSelectDateListener;
    private CalendarDate seedDate = new CalendarDate();
    /**
     * A row of the grid, 0 to TOTAL_ROW - 1. It matters only in week mode, where it is the one row
     * drawn.
     */
    private int selectedRowIndex = 0;

    public CalendarRenderer(Calendar calendar, CalendarAttr attr, Context context) {
        this.calendar = calendar;
        this.attr = attr;
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn until setDayRenderer has been called and showDate has laid out a month.
        if (dayRenderer == null || weeks[0] == null) {
            return;
        }
        int top = attr.getCurrOffset();
        // Uses ViewMaxHeight when it is positive, else the view's height, less the current top
        // offset. For example, with a maximum of 600 and an offset of 0, the height is 600.
        int height = (CalUtils.ViewMaxHeight > 0 ? CalUtils.ViewMaxHeight : calendar.getHeight()) - top;
        int cellWidth = calendar.getWidth() / Const.TOTAL_COL;
        boolean weekMode = attr.getCalendarType() == CalendarAttr.CalendarType.WEEK;
        // Integer division drops the remainder. With TOTAL_ROW of 6, a height of 605 gives rows of
        // 100, and 5 pixels stay empty at the bottom. In week mode the one row takes the whole
        // height.
        int rowHeight = weekMode ? height : height / Const.TOTAL_ROW;
        // One Rect is reused for every cell, and only its size is used here. The position goes to
        // drawDay separately as x and y.
        Rect rect = new Rect(0, 0, cellWidth, rowHeight);
        for (int row = 0; row < Const.TOTAL_ROW; row++) {
            if (weekMode && row != selectedRowIndex) {
                continue;
            }
            // In week mode the selected row is drawn at the top offset, not at its place in the
            // month.
            int y = top + (weekMode ? 0 : row * rowHeight);
            for (Day day : weeks[row].days) {
                dayRenderer.drawDay(attr, canvas, day, rect, attr.calcOffsetX(day, cellWidth), y);
            }
        }
    }

    /**
     * A day of the shown month becomes the selected date; a day of the month before or after
     * selects that month.
     */
    public void onClickDate(int col, int row) {
        // Taps outside the grid, and taps before the first layout, are ignored.
        if (row < 0 || row >= Const.TOTAL_ROW || col < 0 || col >= Const.TOTAL_COL || weeks[row] == null) {
            return;
        }
        Day day = weeks[row].days[col];
        CalendarAttr.CalendarType type = attr.getCalendarType();
        // The date is saved before the branch, so a tap on a day of a neighbouring month also
        // becomes the shared selection. seedOf then picks it up as the seed of that month's page.
        CalendarViewMonthAdapter.saveSelectedDate(day.getDate());
        // In week mode a day of the month before or after is selected where it is, without paging.
        if (day.state == State.PAST_MONTH && type != CalendarAttr.CalendarType.WEEK) {
            onSelectDateListener.onSelectOtherMonth(-1);
        } else if (day.state == State.NEXT_MONTH && type != CalendarAttr.CalendarType.WEEK) {
            onSelectDateListener.onSelectOtherMonth(1);
        } else {
            // The state is changed in place. It lasts until cancelSelectState or the next showDate
            // rewrites the cell.
            day.state = State.SELECT;
            onSelectDateListener.onSelectDate(day.getDate());
        }
    }

    /** [column, row] of the date in this month's grid, or null when it isn't shown. */
    public int[] getDatePosition(CalendarDate date) {
        for (int row = 0; row < Const.TOTAL_ROW; row++) {
            for (int col = 0; weeks[row] != null && col < Const.TOTAL_COL; col++) {
                // Returns the first match. Dates compare by year, month and day, so any equal
                // CalendarDate is found.
                if (weeks[row].days[col].getDate().equals(date)) {
                    return new int[]{col, row};
                }
            }
        }
        return null;
    }

    /** Lays out the month of {@code date}; the selected date's row becomes the selected row. */
    public void showDate(CalendarDate date) {
        seedDate = date;
        CalendarAttr.WeekArrayType weekArrayType = CalUtils.getWeekArrayType();
        int lastMonthDays = CalUtils.getMonthDays(date.year, date.month - 1);
        int monthDays = CalUtils.getMonthDays(date.year, date.month);
        int weekPosition = CalUtils.getFirstDayWeekPosition(date, weekArrayType);
        // Fills the positions row by row. Positions before weekPosition take days of the month
        // before, the next monthDays positions take this month, and the rest take the month after.
        // For example, with weekPosition 3 and 30 days, positions 0-2 are last month, 3-32 are
        // days 1-30, and 33 onward are next month.
        for (int position = 0; position < Const.TOTAL_ROW * Const.TOTAL_COL; position++) {
            int row = position / Const.TOTAL_COL;
            int col = position % Const.TOTAL_COL;
            if (position < weekPosition) {
                CalUtils.instantiateLastMonth(weeks, date, lastMonthDays, weekPosition, row, col, position);
            } else if (position < weekPosition + monthDays) {
                // The day number is position - weekPosition + 1, so the cell at weekPosition is
                // day 1.
                CalUtils.fillCurrentMonthDate(weeks, date, date.month, position - weekPosition + 1, row, col);
            } else {
                CalUtils.instantiateNextMonth(weeks, date, monthDays, weekPosition, row, col, position);
            }
        }
        // If the shared selection is not in this grid, selectedRowIndex keeps its earlier value.
        int[] selected = getDatePosition(CalendarViewMonthAdapter.loadSelectedDate());
        if (selected != null) {
            selectedRowIndex = selected[1];
        }
    }

    public void update() {
        // The rebuild reads the shared selection again, so a date selected on another page is
        // shown here too.
        showDate(seedDate);
        calendar.invalidate();
    }

    public void updateWeek(int rowIndex) {
        // Only redraws: the grid is not rebuilt, and the shared selection does not reset the row
        // until the next showDate.
        selectedRowIndex = rowIndex;
        calendar.invalidate();
    }

    /** Shows no day as selected until the next layout. */
    public void cancelSelectState() {
        for (Week week : weeks) {
            for (int col = 0; week != null && col < Const.TOTAL_COL; col++) {
                // Only SELECT cells change, and they go back to CURRENT_MONTH. Rows not yet built
                // are skipped by the null check above.
                if (week.days[col].state == State.SELECT) {
                    week.days[col].state = State.CURRENT_MONTH;
                }
            }
        }
    }

    public void resetSelectedRowIndex() {
        selectedRowIndex = 0;
    }

    public int getSelectedRowIndex() {
        return selectedRowIndex;
    }

    public void setSelectedRowIndex(int selectedRowIndex) {
        this.selectedRowIndex = selectedRowIndex;
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public void setAttr(CalendarAttr attr) {
        this.attr = attr;
    }

    public void setDayRenderer(IDayRenderer dayRenderer) {
        this.dayRenderer = dayRenderer;
    }

    public void setOnSelectDateListener(OnSelectDateListener onSelectDateListener) {
        this.onSelectDateListener = onSelectDateListener;
    }
}
