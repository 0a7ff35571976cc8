package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A grid that does not scroll while scrolling is off (the default): its rows stay where the page lays them. */
public class StaticSlidingGridLayoutManager extends GridLayoutManager
{
    private boolean scrollEnabled;

    public StaticSlidingGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically()
    {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally()
    {
        return scrollEnabled && super.canScrollHorizontally();
    }

    public void setScrollEnabled(boolean scrollEnabled)
    {
        this.scrollEnabled = scrollEnabled;
    }
}
