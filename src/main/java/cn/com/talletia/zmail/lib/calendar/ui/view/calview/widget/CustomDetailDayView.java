/*
 * Draws one calendar day cell onto a shared canvas: the date number, a filled oval when the day is
 * selected, a ring when it is today, and either a list of event titles or a small dot when the day
 * has events. The constructor works out paints and geometry once, sizing each cell as one seventh
 * of the screen width. copy() builds a view that reuses the same paint, drawable and rect objects,
 * so a colour set during one draw is seen by every copy. For that reason drawDay sets each colour
 * it needs before drawing. Text layouts are cached in a static map that all instances share.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.core.CalendarAttr;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs.IDayRenderer;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDayEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.Day;

import java.util.List;

public class CustomDetailDayView extends RelativeLayout implements IDayRenderer {
    /**
     * Each instance makes its own paint here, including copies, because the copy constructor does
     * not assign this field.
     */
    Paint mBackGroundColorPaint = new Paint();
    protected Day day;
    private final CalendarDate today;

    Paint mTodayCirclePaint;
    Paint mHasEventCirclePaint;
    TextPaint mDateTextPaint;
    TextPaint mDateEventSummaryPaint;
    TextPaint mDateEventMoreSummaryPaint;
    Rect mDateTextRect;
    int mDateTextCenterY;

    ShapeDrawable shapeDrawable;
    int backOvalMargin;
    int backOvalSize;
    int hasEventOvalSize;
    int eventTextMargin;
    int itemWidth;

    private int summaryItemHeight;

    public CustomDetailDayView(Context context) {
        super(context);
        today = new CalendarDate();
        // Sizes are converted from dp or sp to pixels once, so every later draw reuses the same
        // pixel values.
        hasEventOvalSize = ViewsUtil.dip2px(getContext(), 2);
        eventTextMargin = ViewsUtil.dip2px(getContext(), 1);
        backOvalMargin = ViewsUtil.dip2px(getContext(), 3);
        backOvalSize = ViewsUtil.dip2px(getContext(), 33);
        summaryItemHeight = ViewsUtil.dip2px(getContext(), 12);
        itemWidth = ViewsUtil.getScreenWidth(getContext()) / 7;
        shapeDrawable = new ShapeDrawable(new OvalShape());

        mTodayCirclePaint = new Paint();
        mTodayCirclePaint.setColor(CalUtils.calendarSelectBackgroundColor);
        mTodayCirclePaint.setAntiAlias(true);
        mTodayCirclePaint.setStyle(Paint.Style.STROKE);
        mTodayCirclePaint.setStrokeWidth(eventTextMargin);

        mHasEventCirclePaint = new Paint();
        mHasEventCirclePaint.setColor(CalUtils.calendarSelectBackgroundColor);
        // This is only the starting colour, because drawDay resets this paint's colour on every
        // call.
        mHasEventCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.calendar_bg_view));
        mHasEventCirclePaint.setAntiAlias(true);

        mDateTextPaint = new TextPaint();
        mDateTextPaint.setAntiAlias(true);
        mDateTextPaint.setTextSize(ViewsUtil.sp2px(getContext(), 15));

        mDateEventSummaryPaint = new TextPaint();
        mDateEventSummaryPaint.setAntiAlias(true);
        mDateEventSummaryPaint.setTextSize(ViewsUtil.sp2px(getContext(), 8));

        mDateEventMoreSummaryPaint = new TextPaint();
        mDateEventMoreSummaryPaint.setAntiAlias(true);
        mDateEventMoreSummaryPaint.setTextSize(ViewsUtil.sp2px(getContext(), 8));
        mDateEventMoreSummaryPaint.setColor(CalUtils.calendarSelectBackgroundColor);

        // Centres the date oval across the cell. For example, a 1080 px screen gives itemWidth
        // 154, and a 99 px oval gives left (154 - 99) / 2 = 27. The oval's top is pushed down by
        // hasEventOvalSize.
        int backOvalLeft = (itemWidth - backOvalSize) / 2;
        mDateTextRect = new Rect(backOvalLeft,
                hasEventOvalSize,
                backOvalLeft + backOvalSize,
                hasEventOvalSize + backOvalSize);

        // The selection oval and the date text share this rect, so the filled background sits
        // exactly behind the number.
        shapeDrawable.setBounds(mDateTextRect);

        Paint.FontMetricsInt fontMetricsInt = mDateTextPaint.getFontMetricsInt();
        // Gives a text baseline centred vertically in the rect: (top + bottom) / 2 - (fm.top +
        // fm.bottom) / 2. With top 2, bottom 35, fm.top -14 and fm.bottom 4, this is (35 + 2 - 4 +
        // 14) >> 1 = 23.
        mDateTextCenterY = (mDateTextRect.bottom + mDateTextRect.top - fontMetricsInt.bottom - fontMetricsInt.top) >> 1;
    }

    /**
     * Shares every paint, the drawable and the rect with the source instead of building new ones.
     * Changing one of them through any copy therefore changes it for all copies.
     */
    public CustomDetailDayView(CustomDetailDayView other) {
        super(other.getContext());

        today = other.today;
        mTodayCirclePaint = other.mTodayCirclePaint;
        mHasEventCirclePaint = other.mHasEventCirclePaint;
        mDateTextPaint = other.mDateTextPaint; 
        mDateEventSummaryPaint = other.mDateEventSummaryPaint;
        mDateEventMoreSummaryPaint = other.mDateEventMoreSummaryPaint;

        shapeDrawable = other.shapeDrawable;
        itemWidth = other.itemWidth;
        summaryItemHeight = other.summaryItemHeight;
        hasEventOvalSize = other.hasEventOvalSize;
        eventTextMargin = other.eventTextMargin;
        backOvalMargin = other.backOvalMargin;
        backOvalSize = other.backOvalSize;
        mDateTextRect = other.mDateTextRect;
        mDateTextCenterY = other.mDateTextCenterY;
    }

    @Override
    public void drawDay(CalendarAttr attr, Canvas canvas, Day day, Rect rect, float offsetX, float offsetY) {
        CalendarDate date = day.getDate();
        if (date == null)
            return;
        this.day = day;
        // The translate moves drawing into this cell. restoreToCount at the end undoes it, so the
        // offset does not carry over to the next cell drawn on the same canvas.
        int saveFlag = canvas.save();
        canvas.translate(offsetX, offsetY);
        boolean isToday = date.equals(today);

        int dateTextColor = CalUtils.calendarTextColor;
        int eventColor = CalUtils.calendarSelectBackgroundColor;
        // For SELECT, the oval is filled and both the text and the event marker take the
        // background colour. A past or next month day that is not today gets the invalid text
        // colour. Any other today gets a stroked ring, and its number takes the select colour.
        switch (day.state) {
            case SELECT:
                drawSelectOval(canvas, CalUtils.calendarSelectBackgroundColor);
                eventColor = dateTextColor = CalUtils.calendarBackgroundColor;
                break;
            case PAST_MONTH:
            case NEXT_MONTH:
                if (!isToday) {
                    dateTextColor = CalUtils.calendarTextInvalidColor;
                    break;
                }
                // today in another month still gets the today ring below
            default:
                if (isToday) {
                    drawTodayOval(canvas, mDateTextRect);
                    dateTextColor = eventColor;
                }
                break;

        }
        drawDateTextStr(canvas, dateTextColor,String.valueOf(date.day));
        // The marker colour follows the case chosen above, so a selected day's dot shows against
        // its filled oval.
        setTextColor(mHasEventCirclePaint, eventColor);
        drawEventSummaryOrMarker(attr,canvas, date, rect, mDateTextRect);

        canvas.restoreToCount(saveFlag);
    }

    private void drawDateTextStr(Canvas canvas, int dateTextColor,String dateTextStr) {
        setTextColor(mDateTextPaint, dateTextColor);
        drawTextByLayout(canvas, dateTextStr, mDateTextRect,Gravity.CENTER,mDateTextPaint);
    }

    // text layouts cached by rect top and text
    static final SparseArray<TextLayout> mLayoutPairs = new SparseArray<>();
    private void drawTextByLayout(Canvas canvas, String text, Rect dateRect, int gravity, TextPaint textPaint) {
        TextLayout textLayout = getLayout(text, dateRect, textPaint);
        textLayout.drawView(canvas, gravity);
    }

    private TextLayout getLayout(String text, Rect dateRect, TextPaint textPaint) {
        int key = (dateRect.top + text).hashCode();
        TextLayout textLayout = mLayoutPairs.get(key);
        if (textLayout != null && textLayout.textStrKey.equals(text)) {
            // On a hit, the current paint's size and colour are copied into the cached layout, so
            // a single cached layout can be drawn in different colours.
            textLayout.getPaint().set(textPaint);
            return textLayout;
        } else {
            textLayout = TextLayout.create(text, dateRect, itemWidth, textPaint);
            // On a miss, a new layout is built for a cell of itemWidth and stored, replacing any
            // entry that already has the same key.
            mLayoutPairs.put(key, textLayout);
        }
        return textLayout;
    }

    private void setTextColor(Paint textPaint, int color) {
        textPaint.setColor(color);
    }

    private void drawSelectOval(Canvas canvas, int backColor) {
        setTextColor(shapeDrawable.getPaint(), backColor);
        shapeDrawable.draw(canvas);
    }

    private void drawEventSummaryOrMarker(CalendarAttr attr, Canvas canvas, CalendarDate date, Rect rect, Rect dateRect) {
        String dateStr = date.toString();
        CalendarDayEvent mark;
        // Draws nothing unless mark data exists for this date's string form and holds at least one
        // event.
        if (!TextUtils.isEmpty(dateStr) && CalUtils.containsMarkData(dateStr)) {
            mark = CalUtils.getMarkData(dateStr);
            if (mark != null && !mark.events.isEmpty()) {
                switch (attr.dateItemType) {
                    // The detail item type lists titles below the date rect. Every other type
                    // draws a single dot.
                    case DATE_DETAIL:
                        drawEventSummarys(canvas, rect, dateRect.bottom, mark);
                        break;
                    default:
                        drawMarkerCircle(canvas, dateRect);
                        break;
                }
            }
        }
    }

    private void drawMarkerCircle(Canvas canvas, Rect dateRect) {
        // The dot is 2 * hasEventOvalSize wide, centred under the number. Its bottom edge sits
        // hasEventOvalSize above the bottom of the date rect, so it stays inside the oval.
        RectF rect = new RectF(dateRect.centerX() - hasEventOvalSize, dateRect.bottom - 3 * hasEventOvalSize, dateRect.centerX() + hasEventOvalSize, dateRect.bottom - hasEventOvalSize);
        canvas.drawOval(rect, mHasEventCirclePaint);
    }

    private void drawTodayOval(Canvas canvas, Rect dateRect) {
        RectF rect = new RectF(dateRect.left , dateRect.top, dateRect.right, dateRect.bottom);
        canvas.drawOval(rect, mTodayCirclePaint);
    }

    void drawEventSummarys(Canvas canvas, Rect rect, int rectSummaryTop, CalendarDayEvent mark) {
        // This is how many rows fit between the bottom of the date rect and ViewRowMaxHeight. For
        // example, (200 - 105) / 36 = 2.
        int maxItemCount = (CalUtils.ViewRowMaxHeight - rectSummaryTop) / summaryItemHeight;
        List<CalendarEvent> events = mark.events;

        final boolean needShowMoreText = events.size() > maxItemCount;
        // When maxItemCount is 0 or less, this is 0, the loop draws no titles and "+N"
        // counts every event.
        final int showItemCount = Math.max(0, Math.min(events.size(), needShowMoreText ? maxItemCount - 1 : maxItemCount));

        // The first row spans the cell's width and starts at the summary top. Every side is inset
        // by eventTextMargin, and each loop pass moves it down one row.
        Rect rectText = new Rect(rect.left + eventTextMargin,
                rectSummaryTop + eventTextMargin,
                rect.right - eventTextMargin,
                rectSummaryTop  + summaryItemHeight - eventTextMargin);

        CalendarEvent eventTemp;
        for (int i = 0; i < showItemCount; i++) {
            eventTemp = events.get(i);
            drawEventBackground(canvas, rectText, eventTemp.bgColor);
            drawTextByLayout(canvas, eventTemp.title, rectText,Gravity.LEFT,mDateEventSummaryPaint);
            rectText.offset(0, summaryItemHeight);
        }
        if (needShowMoreText) {
            int showMoreTextNumber = events.size() - showItemCount;
            // The count shown is capped at "+99".
            String moreText = "+".concat(showMoreTextNumber > 99 ? "99" : String.valueOf(showMoreTextNumber));
            // The "+N" text is drawn on the left of the row after the last title, and the
            // localized "more" label on the right of that same row, using its own paint.
            drawTextByLayout(canvas, moreText, rectText,Gravity.LEFT,mDateEventSummaryPaint);
            drawTextByLayout(canvas, getContext().getResources().getString(R.string.event_summary_more), rectText,
                    Gravity.RIGHT,mDateEventMoreSummaryPaint);
        }
    }

    private void drawEventBackground(Canvas canvas, Rect rectText, int bgColor) {
        mBackGroundColorPaint.setColor(bgColor);
        canvas.drawRect(rectText, mBackGroundColorPaint);
    }

    @Override
    public IDayRenderer copy() {
        // Returns a view that shares this one's drawing state; see the copy constructor.
        return new CustomDetailDayView(this);
    }
}
