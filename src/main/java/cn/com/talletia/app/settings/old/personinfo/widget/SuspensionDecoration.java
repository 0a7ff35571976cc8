/*
 * Groups a RecyclerView by each item's index title. getItemOffsets leaves a title-height gap above
 * every item that starts a group, and onDraw paints that group's title into the gap. onDrawOver,
 * which runs after the children are drawn, paints the title of the topmost laid-out item pinned at
 * the list's top, covering whatever lies beneath it. Titles are looked up by layout position in
 * the list given to setmDatas, so that list has to be in the same order as the adapter; items with
 * an empty or missing title get neither a gap nor a header.
 */
package cn.com.talletia.app.settings.old.personinfo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 按索引标题分组的列表：每组第一项上方画出组标题，列表顶部的标题悬停
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private static final int TITLE_HEIGHT_DP = 28;
    private static final int TITLE_TEXT_SP = 14;
    private static final int TITLE_PADDING_DP = 16;

    private List<? extends ILocation> mDatas;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleHeight;
    private final int mPadding;

    public SuspensionDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Dp values are converted to pixels once and truncated; at density 3 the height is 84 px
        // and the text inset is 48 px.
        mTitleHeight = (int) (TITLE_HEIGHT_DP * density);
        mPadding = (int) (TITLE_PADDING_DP * density);
        mBgPaint.setColor(Color.parseColor("#F2F2F2"));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(TITLE_TEXT_SP * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The list is kept by reference, and returning this allows chaining.
     */
    public SuspensionDecoration setmDatas(List<? extends ILocation> datas) {
        mDatas = datas;
        return this;
    }

    /**
     * Returns null for a missing list or an out-of-range position, and the callers treat null like
     * an empty title.
     */
    private String titleAt(int position) {
        return mDatas == null || position < 0 || position >= mDatas.size() ? null : mDatas.get(position).getIndexTitle();
    }

    private boolean isGroupStart(int position) {
        String title = titleAt(position);
        // A group starts where the title is non-empty and differs from the previous item's title;
        // titles A, A, B start groups at positions 0 and 2, and an item after one with a null
        // title also starts a group.
        return !TextUtils.isEmpty(title) && (position == 0 || !title.equals(titleAt(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Uses the view's layout position so the offset matches the data index during the current
        // layout pass.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, isGroupStart(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (isGroupStart(position)) {
                // The reserved gap sits directly above the child, so the title box starts
                // mTitleHeight above the child's top.
                drawTitle(c, parent, child.getTop() - mTitleHeight, titleAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With no children there is no first item to take a pinned title from.
        if (parent.getChildCount() == 0) {
            return;
        }
        // The pinned header always shows the title of the first laid-out child; the next group's
        // header can slide under it rather than push it away.
        int position = ((RecyclerView.LayoutParams) parent.getChildAt(0).getLayoutParams()).getViewLayoutPosition();
        String title = titleAt(position);
        if (!TextUtils.isEmpty(title)) {
            drawTitle(c, parent, parent.getPaddingTop(), title);
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String title) {
        // The background spans the list's width inside its horizontal padding, and the text is
        // inset by mPadding from the left padding.
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The same centring as in IndexBar: with a height of 84, fm.top -40 and fm.bottom 10, the
        // baseline lies 57 px below top.
        float baseline = top + (mTitleHeight - fm.bottom - fm.top) / 2;
        c.drawText(title, parent.getPaddingLeft() + mPadding, baseline, mTextPaint);
    }
}
