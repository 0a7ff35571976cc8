/*
 * Inflates a fixed layout into this RelativeLayout and caches its icon image and red-point text
 * views, so callers such as the list adapter can load the icon and show or hide the red point.
 */
package com.talletia.app.android.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class EventIconView extends RelativeLayout {

    private ImageView icon;
    private TextView redPoint;

    public EventIconView(Context context) {
        this(context, null);
    }

    public EventIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true the returned view is this layout, so the lookups below search its
        // newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.event_view_button, this, true);
        icon = view.findViewById(R.id.ivEventIcon);
        redPoint = view.findViewById(R.id.tvEventRedPoint);
    }

    public ImageView getIconView() {
        return icon;
    }

    public TextView getRedPointView() {
        return redPoint;
    }
}
