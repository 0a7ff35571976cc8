/*
 * Draws one guide step as an arrow, a text panel and a button, placed by hand under a target
 * rectangle taken from GuideInfo. showGuide stores the rect, sets the text and the button label,
 * then requests layout. onLayout computes the arrow, content and button rectangles in that order
 * because each one is placed from the one before, and button clicks are forwarded to the listener
 * from setButtonClick.
 */
package com.talletia.app.android.event.guide;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.app.android.event.R;

public class GuideView extends ViewGroup implements Guide {

    private ImageView arrowView;
    private View contentView;
    private View buttonView;

    private Rect targetRect;
    private Rect arrowRect;
    private Rect contentRect;
    private Rect buttonRect;

    /**
     * In pixels, converted from dp by setTopOffset; it raises the arrow above the target's bottom
     * edge.
     */
    private int topOffset = 0;

    private OnClickListener clickListener;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideView(Context context) {
        this(context, null);
    }

    private void init() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.event_guide_arrow);
        // Inflated with this as parent but not attached, so generateLayoutParams gives them this
        // class's margin params and XML margins are kept.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.event_view_guide_content, this, false);
        buttonView = LayoutInflater.from(getContext()).inflate(R.layout.event_view_guide_btn, this, false);
        // clickListener is read at click time, so setButtonClick may be called any time after
        // construction.
        buttonView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        });
        addView(arrowView, lp);
        addView(contentView);
        addView(buttonView);
    }

    @Override
    public void showGuide(GuideInfo guideInfo) {
        // Target rect
        targetRect = guideInfo.getTargetRect();

        // Content
        TextView guideContent = contentView.findViewById(R.id.guideContent);
        guideContent.setText(guideInfo.getGuideDes().getDesc());

        // Button text
        TextView button = buttonView.findViewById(R.id.guideBtn);
        // The last step (no next guide) gets the done label, other steps get next.
        button.setText(guideInfo.isLastGuide() ? R.string.event_guide_done : R.string.event_guide_next);

        // onLayout reads targetRect, so a rect must be set here before this view is first laid
        // out.
        requestLayout();
    }

    /**
     * Set up arrow top offset.
     *
     * @param offset top offset
     */
    public void setTopOffset(int offset) {
        // Converts dp to pixels, for example offset 10 at density 3.0 gives topOffset 30.
        topOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset, getResources().getDisplayMetrics());
    }

    /**
     * Set button click listener
     *
     * @param listener listener
     */
    public void setButtonClick(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes its own size from the specs, then measures every child against the same specs so
        // onLayout can read their measured sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        calculateArrowRect(l, t, r, b);
        calculateContentRect(l, t, r, b);
        calculateButtonRect(l, t, r, b);
        arrowView.layout(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom);
        contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
        buttonView.layout(buttonRect.left, buttonRect.top, buttonRect.right, buttonRect.bottom);
    }

    private void calculateArrowRect(int l, int t, int r, int b) {
        int arrowWidth = arrowView.getMeasuredWidth();
        int arrowHeight = arrowView.getMeasuredHeight();

        // Centers the arrow on the target and overlaps it by topOffset, for example target
        // 100..300 and arrow width 40 give left 180, and bottom 500 with offset 30 gives top 470.
        int left = targetRect.centerX() - (arrowWidth / 2);
        int top = targetRect.bottom - topOffset;

        arrowRect = new Rect(
                left,
                top,
                left + arrowWidth,
                top + arrowHeight
        );
    }

    private void calculateContentRect(int l, int t, int r, int b) {
        int left = targetRect.left;
        int top = arrowRect.bottom;

        int right = left + contentView.getMeasuredWidth();
        int bottom = top + contentView.getMeasuredHeight();
        // Top margin
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // The XML top margin arrives through generateLayoutParams; params of any other type count
        // as 0.
        int topMargin = lp instanceof LayoutParams ? ((LayoutParams) lp).topMargin : 0;

        contentRect = new Rect(left, top + topMargin, right, bottom + topMargin);
        // Only a horizontal shift is made, and right overflow wins over left. For example, with l
        // 0, r 1080, content left 900 and width 400, right is 1300, so dx is -220 and the panel
        // spans 680..1080.
        if (!contentRect.contains(l, t, r, b)) {
            int dx = 0;
            if (contentRect.left < l) {
                dx = l - contentRect.left;
            }
            if (contentRect.right > r) {
                dx = r - right;
            }
            contentRect.offset(dx, 0);
        }
    }

    private void calculateButtonRect(int l, int t, int r, int b) {
        // The button is right-aligned under the content panel, so it follows any horizontal shift
        // made to the panel.
        int right = contentRect.right;
        int left = right - buttonView.getMeasuredWidth();

        int top = contentRect.bottom;
        int bottom = top + buttonView.getMeasuredHeight();

        buttonRect = new Rect(
                left,
                top,
                right,
                bottom
        );
    }

    /**
     * Margin-aware params created from XML attributes let calculateContentRect read the content
     * panel's top margin.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
