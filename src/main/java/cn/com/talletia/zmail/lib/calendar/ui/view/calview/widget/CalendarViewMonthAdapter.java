/*
 * Supplies MonthPagerView with month pages without end. Three Calendar views are reused by
 * position % 3, and each is laid out for its page's month when it is needed. The selected date is
 * a single static field that every CalendarRenderer reads and writes, so it carries across pages.
 * When the pager settles on a page, setPrimaryItem moves the selection to that page's seed and
 * tells the listener. isUserScroll marks moves that code started. Changes of mode (month, week,
 * detail or center items) are applied to all three views together.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.core.CalendarAttr;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs.IDayRenderer;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs.OnAdapterSelectListener;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs.OnSelectDateListener;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

import java.util.ArrayList;

/**
 * Pages of months for MonthPagerView: page MonthPagerView.CURRENT_DAY_INDEX is this month, each page
 * before or after it one month earlier or later. Three Calendar views are reused, page position
 * modulo 3. The selected date is shared by all pages.
 */
public class CalendarViewMonthAdapter extends PagerAdapter {

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType newType);

        void onCalendarMonthDate(CalendarDate seedInitDate, CalendarDate startDate, CalendarDate endDate);

        void onInstantiateItem(CalendarDate seedDate);

        void onScrollPageToSelectDate(CalendarDate selectDate, boolean isUserScroll);
    }

    /**
     * Static, so every page, renderer and adapter instance shares one selection.
     */
    private static CalendarDate selectedDate = new CalendarDate();

    private final ArrayList<Calendar> pagers = new ArrayList<>();
    /**
     * Set once at construction. Page positions count in months from this day for as long as the
     * adapter lives.
     */
    private final CalendarDate today = new CalendarDate();
    private OnCalendarTypeChanged onCalendarTypeChangedListener;
    private MonthPagerView monthView;
    /**
     * Starts at -1 so the first setPrimaryItem always does its work.
     */
    private int currentPosition = -1;
    /**
     * Cleared by attachMonthView, selectOtherMonth and scrollToDate just before they move the
     * pager. The next setPrimaryItem sets it back to true.
     */
    private boolean isUserScroll = true;

    public CalendarViewMonthAdapter(Context context, OnSelectDateListener onSelectDateListener, IDayRenderer dayRenderer) {
        // All three views share this listener. A select update lays every page out again, and a
        // cancel clears SELECT cells on every page.
        OnAdapterSelectListener selectListener = new OnAdapterSelectListener() {
            @Override
            public void updateSelectState() {
                notifyDataChanged();
            }

            @Override
            public void cancelSelectState() {
                for (Calendar calendar : pagers) {
                    calendar.cancelSelectState();
                }
            }
        };
        // Any three consecutive positions fall on three different views, so a page and its two
        // neighbours never share one.
        for (int i = 0; i < 3; i++) {
            CalendarAttr attr = new CalendarAttr();
            attr.setCalendarType(CalendarAttr.CalendarType.MONTH);
            attr.setDateItemType(CalendarAttr.CalendarItemType.DATE_DETAIL);
            attr.setWeekArrayType(CalUtils.getWeekArrayType());
            Calendar calendar = new Calendar(context, onSelectDateListener, attr);
            calendar.setOnAdapterSelectListener(selectListener);
            // The first view gets the renderer itself and the other two get copies, so each view
            // draws with its own instance.
            calendar.setDayRenderer(i == 0 ? dayRenderer : dayRenderer.copy());
            pagers.add(calendar);
        }
    }

    /**
     * A null date is ignored, and the previous selection stays.
     */
    public static void saveSelectedDate(CalendarDate date) {
        if (date != null) {
            selectedDate = date;
        }
    }

    public static CalendarDate loadSelectedDate() {
        return selectedDate;
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        this.onCalendarTypeChangedListener = listener;
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    private int positionOf(CalendarDate date) {
        // The page of a date is CURRENT_DAY_INDEX moved by CalUtils's month offset of that date
        // from today.
        return MonthPagerView.CURRENT_DAY_INDEX + CalUtils.calculateMonthOffset(date.year, date.month, today);
    }

    /** The date a page shows first: the selected date in its month, else today or the 1st. */
    private CalendarDate seedOf(int position) {
        // Starts at the 1st of today's month and adds one month per position away from
        // CURRENT_DAY_INDEX, and Calendar.add carries over into the year. For example, if today is
        // in November, CURRENT_DAY_INDEX + 3 gives the 1st of February of the next year.
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.set(today.year, today.month - 1, 1);
        month.add(java.util.Calendar.MONTH, position - MonthPagerView.CURRENT_DAY_INDEX);
        CalendarDate first = new CalendarDate(month);
        // The selection seeds the page when checkHasMonthChanged finds it in this page's month.
        // Otherwise today is used when it is in this month, and the 1st when it is not.
        if (!CalUtils.checkHasMonthChanged(first, selectedDate)) {
            return selectedDate;
        }
        return CalUtils.checkHasMonthChanged(first, today) ? first : today;
    }

    public void attachMonthView(MonthPagerView monthView) {
        this.monthView = monthView;
        monthView.setAdapter(this);
        // Cleared before setCurrentItem, so the setPrimaryItem that follows reports the move as
        // not the user's.
        isUserScroll = false;
        monthView.setCurrentItem(positionOf(selectedDate));
        // onTouchEvent uses MonthPagerView's own position to find the page a tap goes to, so it is
        // set together with the pager's item.
        monthView.setCurrentPosition(positionOf(selectedDate));
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets pages run on in both directions from CURRENT_DAY_INDEX, as far as
        // int positions reach.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view may have been showing another month, so it is laid out again for this
        // position's seed.
        Calendar calendar = pagers.get(position % 3);
        CalendarDate seed = seedOf(position);
        calendar.showDate(seed);
        // A reused view can still be attached, and addView throws if a child already has a parent,
        // so it is detached first.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        container.addView(calendar);
        if (onCalendarTypeChangedListener != null) {
            onCalendarTypeChangedListener.onInstantiateItem(seed);
        }
        return calendar;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view may already show a page that was instantiated after this one left.
        if (!CalUtils.checkHasMonthChanged(((Calendar) object).getSeedDate(), seedOf(position))) {
            // For example, position p - 2 and position p + 1 share one view, since their
            // difference is 3. If p + 1 was instantiated first, the view shows p + 1's month, and
            // destroying p - 2 leaves it in place.
            container.removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this repeatedly for the same page, so the guard lets the work run once
        // for each change of page.
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        // The selection moves to the new page's seed. It stays the same date if it already lies in
        // that month, else it becomes today or the 1st.
        CalendarDate select = seedOf(position);
        saveSelectedDate(select);
        Calendar calendar = pagers.get(position % 3);
        calendar.showDate(select);
        calendar.invalidate();
        if (onCalendarTypeChangedListener != null) {
            // Reports the seed together with its month's first and last day, then reports the
            // scroll with the flag as it was set before this move.
            onCalendarTypeChangedListener.onCalendarMonthDate(select, CalUtils.getMonthStartDate(select), CalUtils.getMonthEndDate(select));
            onCalendarTypeChangedListener.onScrollPageToSelectDate(select, isUserScroll);
        }
        // Reset after reporting, so the next move counts as the user's unless code clears the flag
        // again.
        isUserScroll = true;
    }

    /** Readies page {@code position} for {@code date} before the pager moves to it. */
    public void selectOtherMonth(int position, CalendarDate date) {
        // Saving the date first makes seedOf return it for that page, so the setPrimaryItem that
        // follows keeps it as the selection.
        isUserScroll = false;
        saveSelectedDate(date);
        pagers.get(position % 3).showDate(date);
    }

    /** Selects {@code date}, paging to its month when another month is shown. */
    public void scrollToDate(CalendarDate date) {
        // Saved before paging, so the target page's seed, and the selection kept by
        // setPrimaryItem, is this date.
        saveSelectedDate(date);
        int position = positionOf(date);
        // The pager is not moved when the date's page is already shown, or before attachMonthView.
        // In both cases all pages are still laid out again below.
        if (monthView != null && position != monthView.getCurrentItem()) {
            isUserScroll = false;
            monthView.setCurrentItem(position);
        }
        notifyDataChanged();
    }

    public void notifyDataChanged(CalendarDate date) {
        saveSelectedDate(date);
        notifyDataChanged();
    }

    /** Lays each page out again with the current selection and redraws it. */
    public void notifyDataChanged() {
        for (Calendar calendar : pagers) {
            // update() rebuilds the grid from the shared selection and already calls invalidate
            // through the renderer.
            calendar.update();
            calendar.invalidate();
        }
    }

    public void setCurrOffset(int currOffset) {
        for (Calendar calendar : pagers) {
            // Applied to all three views, so a neighbouring page slides in at the same offset.
            calendar.setCurrOffset(currOffset);
        }
    }

    public void onlyRefreshOffset() {
        for (Calendar calendar : pagers) {
            // Redraws with the new offset; no grid is rebuilt.
            calendar.invalidate();
        }
    }

    public void setUseDraging(boolean useDraging) {
        for (Calendar calendar : pagers) {
            calendar.setUseDraging(useDraging);
        }
    }

    /** A vertical drag shows whole months while it lasts. */
    public void onStartMove() {
        // Unlike toggle2Detail, this does not report a type change to the listener.
        switchType(CalendarAttr.CalendarType.MONTH, CalendarAttr.CalendarItemType.DATE_DETAIL);
    }

    /** A tap that MonthPagerView did not take as a drag goes to the shown page. */
    public void onTouchEvent(MotionEvent event) {
        if (monthView != null) {
            // Uses the position MonthPagerView keeps, which attachMonthView sets, and maps it to
            // its view by % 3.
            pagers.get(monthView.getCurrentPosition() % 3).onTouchEvent(event);
        }
    }

    public void toggle2Week(int rowIndex) {
        switchType(CalendarAttr.CalendarType.WEEK, CalendarAttr.CalendarItemType.DATE);
        for (Calendar calendar : pagers) {
            // All three views get the same row index, even though each shows a different month.
            calendar.updateWeek(rowIndex);
        }
        typeChanged(CalendarAttr.CalendarType.WEEK);
    }

    public void toggle2Detail() {
        switchType(CalendarAttr.CalendarType.MONTH, CalendarAttr.CalendarItemType.DATE_DETAIL);
        typeChanged(CalendarAttr.CalendarType.MONTH);
    }

    public void toggle2Center() {
        // Differs from toggle2Detail only in item type; the listener hears MONTH in both cases.
        switchType(CalendarAttr.CalendarType.MONTH, CalendarAttr.CalendarItemType.DATE);
        typeChanged(CalendarAttr.CalendarType.MONTH);
    }

    private void switchType(CalendarAttr.CalendarType type, CalendarAttr.CalendarItemType itemType) {
        for (Calendar calendar : pagers) {
            // Type and item type change on every view together, so pages swiped in later already
            // match.
            calendar.switchCalendarType(type);
            calendar.switchCalendarItemType(itemType);
            calendar.invalidate();
        }
    }

    private void typeChanged(CalendarAttr.CalendarType type) {
        if (onCalendarTypeChangedListener != null) {
            onCalendarTypeChangedListener.onCalendarTypeChanged(type);
        }
    }
}
