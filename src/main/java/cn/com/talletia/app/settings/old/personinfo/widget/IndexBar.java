/*
 * A vertical strip of group titles beside a list. setmSourceDatas collects the distinct non-empty
 * titles in data order, onDraw spreads them evenly over the padded height, and touching picks the
 * title under the finger. While the strip is pressed or dragged, the chosen title shows in an
 * optional TextView and the linked LinearLayoutManager jumps to the first item with that title;
 * any other action hides the TextView. Titles are computed only in setmSourceDatas, but the data
 * list is kept by reference and read again on every touch.
 */
package cn.com.talletia.app.settings.old.personinfo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表右侧的索引栏：列出数据的索引标题，按下时显示所按标题并把列表滚到该组第一项
 */
public class IndexBar extends View {

    private static final int TEXT_SP = 11;

    private final List<String> mIndexTitles = new ArrayList<>();
    private List<? extends ILocation> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 11 sp is turned into pixels with scaledDensity, so the text follows the user's font
        // scale.
        mPaint.setTextSize(TEXT_SP * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Optional, and returns this for chaining; without a TextView, touches still scroll but
     * nothing is shown.
     */
    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    /**
     * Optional; without a layout manager, touches show the title but do not scroll the list.
     */
    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * 取数据中出现的索引标题，保持数据中的先后顺序
     */
    public IndexBar setmSourceDatas(List<? extends ILocation> datas) {
        mSourceDatas = datas;
        // Titles are rebuilt from scratch on every call; a null list leaves the strip empty.
        mIndexTitles.clear();
        if (datas != null) {
            for (ILocation item : datas) {
                String title = item.getIndexTitle();
                // The contains check keeps the first occurrence, so titles A, B, A, C give the
                // strip A, B, C.
                if (!TextUtils.isEmpty(title) && !mIndexTitles.contains(title)) {
                    mIndexTitles.add(title);
                }
            }
        }
        // Requests a redraw so the new titles appear.
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no titles nothing is drawn, which also avoids dividing by a zero count below.
        if (mIndexTitles.isEmpty()) {
            return;
        }
        // Each title gets an equal slice; for a height of 520 with 10 px padding at the top and
        // bottom and 5 titles, each slice is 100 px.
        float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexTitles.size();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexTitles.size(); i++) {
            // fm.top is negative and fm.bottom positive, so this centres the glyphs in the slice;
            // with top -12 and bottom 3 the baseline sits 54.5 px into each slice.
            float baseline = getPaddingTop() + itemHeight * i + (itemHeight - fm.bottom - fm.top) / 2;
            canvas.drawText(mIndexTitles.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexTitles.isEmpty()) {
            // With no titles the strip falls back to default View touch handling.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexTitles.size();
                // Reuses the slice height from onDraw; a touch at y=260 with 10 px top padding and
                // 100 px slices gives (260-10)/100 = 2.5, truncated to index 2.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                // Clamping keeps drags above or below the strip on the first or last title instead
                // of going out of range.
                index = Math.max(0, Math.min(mIndexTitles.size() - 1, index));
                String title = mIndexTitles.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(title);
                }
                scrollToTitle(title);
                // Consuming ACTION_DOWN keeps the following MOVE and UP events coming to this
                // view.
                return true;
            default:
                // UP, CANCEL and any other action hide the pressed-title view.
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private void scrollToTitle(String title) {
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        // A linear scan finds the first item in data order whose title matches.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (title.equals(mSourceDatas.get(i).getIndexTitle())) {
                // An offset of 0 puts that item at the very top of the list.
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
