/*
 * A compound view that inflates the event button layout into itself. It exposes the icon and
 * red-point views for callers to fill. It also keeps an Event object that it never renders itself.
 */
package com.talletia.app.android.event.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talletia.app.android.event.Event;
import com.talletia.app.android.event.R;

public class EventIconView extends RelativeLayout {

    private ImageView icon;

    private TextView redPoint;

    private Event data;

    public EventIconView(Context context) {
        // Delegates so both constructors inflate the same layout.
        this(context, null);
    }

    public EventIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, the layout's views become children of this RelativeLayout, and
        // the returned view is this view.
        final View itemView = LayoutInflater.from(context)
                .inflate(R.layout.event_view_button, this, true);
        icon = itemView.findViewById(R.id.ivEventIcon);
        redPoint = itemView.findViewById(R.id.tvEventRedPoint);
    }

    public ImageView getIconView() {
        return icon;
    }

    public TextView getRedPointView() {
        return redPoint;
    }

    public void bindData(Event data) {
        // Stores only; the icon and red point are not updated.
        this.data = data;
    }

    public Event getData() {
        return data;
    }
}
