/*
 * onMeasure and onLayout each walk the children in order, wrapping to a new line when the next
 * child would pass the inner width, and both stop at maxLines. onMeasure adds up each line's
 * tallest child to get the height; onLayout places the children and collapses the ones past the
 * limit. specifyLines changes the limit and asks for a new layout.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when one is full, on at most the
 * number of lines given by specifyLines; children that don't fit there are not shown.
 */
public class LineFlowLayout extends ViewGroup {
    /**
     * Integer.MAX_VALUE means there is no line limit; 0 hides every child.
     */
    private int maxLines = Integer.MAX_VALUE;

    public LineFlowLayout(Context context) {
        super(context);
    }

    public LineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void specifyLines(int lines) {
        maxLines = lines;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lines = 0, lineWidth = 0, lineHeight = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (lines == 0 || lineWidth + child.getMeasuredWidth() > width) {
                if (lines == maxLines) {
                    break;
                }
                lines++;
                // Adds the finished line's height before starting the next one; the last line's
                // height is added after the loop.
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width is always the spec's full size; the height is the sum of line heights plus
        // padding, resolved against the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingRight();
        int lines = 1, x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // A child only moves to a new line when the current line already holds something, so
            // an over-wide child still gets a line to itself.
            if (x + w > width && x > getPaddingLeft()) {
                lines++;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (lines > maxLines) {
                // Children past the limit are laid out with zero size, so they take no space and
                // draw nothing.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
