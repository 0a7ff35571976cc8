/*
 * Spaces rows of a RecyclerView and paints flat-coloured dividers under them. getItemOffsets
 * splits the divider height between neighbouring rows and gives no gap to view types in the
 * exclusion set. onDraw then paints a full-height rectangle directly below every attached child,
 * including children of excluded types.
 */
package com.talletia.officelocation.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    private Drawable mDivider;
    private int mDividerHeight, mDividerWidth;
    /**
     * Only the keys are looked up; the string value just marks that a view type is present in the
     * set.
     */
    private SparseArray<String> mExcludeViewType = new SparseArray<>();

    public DividerItemDecoration(@ColorInt int drawable) {
        // Defaults to a width and height of 2 pixels and excludes view type -1.
        this(drawable, 2, 2, -1);
    }


    public DividerItemDecoration(@ColorInt int color, int dividerWidth, int dividerHeight, int... excludeViewType) {
        mDivider = new ColorDrawable(color);
        this.mDividerHeight = dividerHeight;
        this.mDividerWidth = dividerWidth;
        for (int type : excludeViewType) {
            mExcludeViewType.put(type, Integer.toString(type));
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int p = parent.getChildLayoutPosition(view);
        int type = parent.getAdapter().getItemViewType(p);
        String str = mExcludeViewType.get(type);
        if (str != null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int count = parent.getAdapter().getItemCount();
        boolean isFirst = isFirstRaw(p);
        boolean isLast = isLastRaw(p, count);
        // Example with height 2 and three items: position 0 gets a bottom offset of 1, position 1
        // gets 1 above and 1 below, and position 2 gets 1 above. A lone item counts as first, so
        // it gets only the bottom half.
        if (isFirst) {
            outRect.set(0, 0, 0, mDividerHeight / 2);
        } else if (isLast) {
            outRect.set(0, mDividerHeight / 2, 0, 0);
        } else {
            outRect.set(0, mDividerHeight / 2, 0, mDividerHeight / 2);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
    }

    /**
     * Each rectangle runs from the child's bottom edge down by mDividerHeight across the child's
     * own left and right. The save and restore pair leaves the canvas state unchanged for later
     * drawing.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child == null) {
                break;
            }
            final int left = child.getLeft();
            final int top = child.getBottom();
            final int right = child.getRight();
            final int bottom = top + mDividerHeight;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
        c.restore();
    }


    private boolean isFirstRaw(int pos) {
        return pos < 1;
    }


    private boolean isLastRaw(int pos , int count) {
        return (pos + 1) == count;
    }
}
