/*
 * Hosts event icons while an EventViewDelegate supplies the adapter, timer and display logic. A
 * DefaultEventDelegate is in place from construction until setDelegate replaces it. setDelegate
 * takes the adapter from the first delegate only, then calls that delegate's init with this view.
 * Hiding the view cancels the delegate's timer when it has one.
 */
package com.talletia.app.android.event;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.app.android.event.impl.EventInfo;
import com.talletia.app.android.event.timer.EventTimer;
import com.talletia.app.android.event.ui.DefaultEventDelegate;
import com.talletia.app.android.event.utils.EventLogger;

import java.util.List;

public class EventView extends FrameLayout {

    private static final String TAG = "EventView";

    private EventListAdapter listAdapter;
    /**
     * Being set at construction lets setVisibility reach a timer even before setDelegate is
     * called.
     */
    private EventViewDelegate delegate = new DefaultEventDelegate();

    public EventView(@NonNull Context context) {
        this(context, null);
    }

    public EventView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        EventLogger.i(TAG, "EventView init");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both cancel the timer; becoming visible again does not restart it
        // here.
        if (visibility != VISIBLE) {
            EventLogger.i(TAG, "EventView hide.");
            if (delegate != null) {
                EventTimer timer = delegate.getTimer();
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    public void setDelegate(EventViewDelegate delegate) {
        this.delegate = delegate;
        // Only the first delegate's adapter is kept; later delegates still get init, but the
        // stored adapter stays unchanged.
        if (listAdapter == null) {
            listAdapter = delegate.getEventAdapter();
        }
        // init runs after the field is assigned, so getEventViewDelegate already returns this
        // delegate during init.
        delegate.init(this);
    }

    public EventViewDelegate getEventViewDelegate() {
        return delegate;
    }

    /**
     * Event view delegate.
     * This interface used for event view display, GUI etc.
     */
    public interface EventViewDelegate {

        /**
         * Display event list
         *
         * @param eventList event list
         */
        void setEventList(List<EventInfo> eventList);

        /**
         * Init manager
         *
         * @param eventView event view
         */
        void init(EventView eventView);

        /**
         * Destroy
         */
        void destroyView();

        /**
         * Get timer :D
         *
         * @return timer
         */
        EventTimer getTimer();

        // Note !!! Delegate may be has no timer.

        /**
         * Event icon view adapter
         *
         * @return adapter
         */
        EventListAdapter getEventAdapter();
    }
}
