/*
 * Clips the whole list view, not each row, to a rectangle with rounded corners through a view
 * outline. The corner radius is fixed in the constructor.
 */
package com.talletia.softda.moa;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ListView;

/** A ListView whose rows are clipped to rounded corners. */
public class RoundCornerListView extends ListView {

    public RoundCornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 8 dp radius is converted to pixels once. At density 2.0 the radius is 16 px, and at
        // 3.0 it is 24 px.
        final float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is rebuilt from the view's current width and height each time it is
                // asked for, so a resized list keeps its rounded corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this call the outline would only shape the shadow, and the content would still
        // be drawn over the corners.
        setClipToOutline(true);
    }
}
