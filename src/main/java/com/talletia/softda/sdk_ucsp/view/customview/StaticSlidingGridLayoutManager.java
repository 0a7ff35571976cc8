package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A grid that does not scroll: its rows stay where the page lays them. */
public class StaticSlidingGridLayoutManager extends GridLayoutManager
{
    public StaticSlidingGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically()
    {
        return false;
    }

    @Override
    public boolean canScrollHorizontally()
    {
        return false;
    }
}
