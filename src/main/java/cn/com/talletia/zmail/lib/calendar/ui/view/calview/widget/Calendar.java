/*
 * A custom view that draws a grid of dates, six rows by seven columns outside week mode, and turns
 * taps into date selections. Drawing, position lookup and selection state are delegated to a
 * CalendarRenderer built with the same CalendarAttr instance this view keeps, so attribute setters
 * here and the renderer refer to one object. A tap, whether from touch or from onClickDate, runs
 * in a fixed order: the adapter listener clears its selection, the renderer selects the cell, the
 * adapter listener refreshes, the selected row is stored, and the view is redrawn.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.L;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.core.CalendarAttr;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.core.CalendarRenderer;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs.IDayRenderer;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs.OnAdapterSelectListener;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs.OnSelectDateListener;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

public class Calendar extends View {
    private Context context;
    private CalendarRenderer renderer;
    private CalendarAttr calendarAttr;

    private OnSelectDateListener onSelectDateListener;
    private OnAdapterSelectListener onAdapterSelectListener;

    /**
     * Coordinates of the last ACTION_DOWN; the tap handler resolves the cell from these, not from
     * the release point.
     */
    private float posX = 0, posY = 0;
    private float touchSlop;

    private float cellWidth;
    private float cellHeight;

    public Calendar(Context context, OnSelectDateListener onSelectDateListener, CalendarAttr calendarAttr) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
        this.calendarAttr = calendarAttr;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        touchSlop = CalUtils.getTouchSlop(context);
        initAttrAndRenderer();
    }

    private void initAttrAndRenderer() {
        renderer = new CalendarRenderer(this, calendarAttr, context);
        renderer.setOnSelectDateListener(this.onSelectDateListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        renderer.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // Integer division happens before assignment and drops the remainder: a height of 1000
        // gives 166, and a width of 1080 gives 154.
        cellHeight = h / 6;
        cellWidth = w / 7;
    }

    public void onClickDate(CalendarDate date) {
        // The renderer reports the date's cell as [column, row]; null means the date has no cell
        // in this grid, so the call is ignored.
        int[] position = renderer.getDatePosition(date);
        if (position == null) {
            return;
        }
        int y = position[1];
        int x = position[0];

        L.d("CalendarView",
                " == onClickItem(" + date + "): " + y + " x " + x + " ==> "
                        + calendarAttr.getCalendarType() + " == " + calendarAttr.getDateItemType());
        // setOnAdapterSelectListener must have been called before any tap, since the listener is
        // used without a check here and in onTouchEvent.
        onAdapterSelectListener.cancelSelectState();
        renderer.onClickDate(x, y);
        onAdapterSelectListener.updateSelectState();

        setSelectedRowIndex(y);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            posX = event.getX();
            posY = event.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            float xDistance = event.getX() - posX;
            float yDistance = event.getY() - posY;
            // A release within touchSlop of the press on both axes counts as a tap; other events
            // go to the default View handling.
            if (Math.abs(xDistance) < touchSlop && Math.abs(yDistance) < touchSlop) {
                int columnIndex, daysHeight;
                int rowIndex = getSelectedRowIndex();
                // Rows are measured below the current offset. For example, if totalHeight were
                // 600, daysHeight is 100 and a touchY of 250 selects row 2. In week mode the
                // stored selected row is kept and only the column changes.
                int totalHeight = CalUtils.ViewMaxHeight - calendarAttr.getCurrOffset();
                float touchY = posY - calendarAttr.getCurrOffset();
                if (calendarAttr.getCalendarType() != CalendarAttr.CalendarType.WEEK) {
                    daysHeight = totalHeight / 6;
                    rowIndex = (int) touchY / daysHeight;
                } else {
                    daysHeight = totalHeight;
                }
                // The column is the press x divided by cellWidth, truncated, so x 500 with
                // cellWidth 154 picks column 3.
                columnIndex = (int) (posX / cellWidth);
                L.d("CalendarView", " == onClickItem: " + posX + " x " + posY
                        + "(" + touchY + ") " + cellWidth + " x "
                        + daysHeight + " , " + totalHeight + " == "
                        + calendarAttr.getCurrOffset() + " == " + rowIndex + " x "
                        + columnIndex + " ==> " + calendarAttr.getCalendarType() + " == " + calendarAttr.getDateItemType());
                onAdapterSelectListener.cancelSelectState();
                renderer.onClickDate(columnIndex, rowIndex);
                onAdapterSelectListener.updateSelectState();
                setSelectedRowIndex(rowIndex);
                invalidate();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarAttr.getCalendarType();
    }

    /**
     * Mutates the shared attribute object, then hands it back to the renderer so it applies the
     * new type; the view is not invalidated here.
     */
    public void switchCalendarType(CalendarAttr.CalendarType calendarType) {
        calendarAttr.setCalendarType(calendarType);
        renderer.setAttr(calendarAttr);
    }

    public CalendarAttr.CalendarItemType getCalendarItemType() {
        return calendarAttr.getDateItemType();
    }

    public void switchCalendarItemType(CalendarAttr.CalendarItemType dateItemType) {
        calendarAttr.setDateItemType(dateItemType);
        renderer.setAttr(calendarAttr);
    }

    public void resetSelectedRowIndex() {
        renderer.resetSelectedRowIndex();
    }

    public int getSelectedRowIndex() {
        return renderer.getSelectedRowIndex();
    }

    public void setSelectedRowIndex(int selectedRowIndex) {
        renderer.setSelectedRowIndex(selectedRowIndex);
    }

    public void setOnAdapterSelectListener(OnAdapterSelectListener onAdapterSelectListener) {
        this.onAdapterSelectListener = onAdapterSelectListener;
    }

    public void showDate(CalendarDate date) {
        renderer.showDate(date);
    }

    /**
     * Unlike update, this invalidates the view after the renderer call.
     */
    public void updateWeek(int rowIndex) {
        renderer.updateWeek(rowIndex);
        invalidate();
    }

    public void update() {
        renderer.update();
    }

    public void cancelSelectState() {
        renderer.cancelSelectState();
    }

    public CalendarDate getSeedDate() {
        return renderer.getSeedDate();
    }

    public void setDayRenderer(IDayRenderer render) {
        renderer.setDayRenderer(render);
    }

    /**
     * Only updates the attribute object; the new offset feeds the next tap's row math and anything
     * the renderer reads from it.
     */
    public void setCurrOffset(int currOffset) {
        calendarAttr.setCurrOffset(currOffset);
    }

    public void setUseDraging(boolean useDraging) {
        calendarAttr.setUseDraging(useDraging);
    }
}
