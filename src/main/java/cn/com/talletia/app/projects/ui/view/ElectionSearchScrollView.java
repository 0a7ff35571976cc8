/*
 * Caps a ScrollView's height at five times the item-height dimension. The cap is computed once at
 * construction, and onMeasure then lets the parent lay out the content against that bound.
 */
package cn.com.talletia.app.projects.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.com.talletia.app.projects.R;

/**
 * 精品选举搜索列表，最大高度为五个条目
 *
 */
public class ElectionSearchScrollView extends ScrollView {

    private int maxHeight;

    public ElectionSearchScrollView(Context context) {
        super(context);
        init();
    }

    public ElectionSearchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ElectionSearchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // getDimensionPixelSize already returns pixels, so no density scaling is needed; for
        // example, an item height of 48px gives a 240px cap.
        maxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.project_election_item_height) * 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The parent's height spec is replaced, not combined, so even an EXACTLY or
            // UNSPECIFIED spec becomes AT_MOST maxHeight. The list shrinks to fit its content but
            // never grows past the cap.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
