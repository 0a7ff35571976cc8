/*
 * ScrollView whose height is capped at five times the election item height dimension. Whatever
 * height spec the parent passes is replaced by an AT_MOST spec of that cap, so shorter content
 * wraps and longer content scrolls inside the cap.
 */
package cn.com.talletia.ztesearch.old.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import cn.com.talletia.ztesearch.R;
import cn.com.talletia.ztesearch.old.utils.ElectionLogger;

public class ElectionSearchScrollView extends ScrollView {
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

    private int maxHeight;
    private void init(){
        // With an item height of 120 px the cap is 600 px, enough for five rows.
        maxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.election_item_height) * 5;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The parent's height mode and size are discarded entirely, so even a larger EXACTLY
            // spec is clamped to the cap; any exception here is printed and measuring continues
            // with the spec as it stands.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
            ElectionLogger.INSTANCE.d(TAG, "(" + heightMeasureSpec + ", " + maxHeight + ")");
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static final String TAG = "ElectionSearchScrollView";
}
