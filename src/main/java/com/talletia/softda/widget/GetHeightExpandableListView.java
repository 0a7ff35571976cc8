/*
 * Expandable list that ignores the height limit its parent passes and measures with an AT_MOST
 * bound of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can hold. As a result it takes
 * the full height of its visible rows rather than a fixed height.
 */
package com.talletia.softda.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class GetHeightExpandableListView extends ExpandableListView {

	public GetHeightExpandableListView(Context context) {
		super(context);
	}

	public GetHeightExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GetHeightExpandableListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
