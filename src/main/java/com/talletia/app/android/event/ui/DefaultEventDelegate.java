/*
 * Hosts a horizontal RecyclerView inside an EventView, fills it with event entries, shows guides
 * over them and turns item clicks into a trace point plus navigation. init must run first, because
 * it creates the list and stores the adapter that setEventList checks. Each setEventList call
 * starts the timer with a task that holds the list, and the task's eventCheck result comes back
 * into setEventList. That call then registers a one-shot layout listener to bind guides and hands
 * the list to the adapter. The EventView's context is cast to Activity for guides and navigation,
 * so it must belong to an Activity.
 */
package com.talletia.app.android.event.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.framework.base.mvp.Destroyable;

import com.talletia.app.android.event.EventListAdapter;
import com.talletia.app.android.event.EventView;
import com.talletia.app.android.event.guide.GuideHelper;
import com.talletia.app.android.event.guide.GuideInfo;
import com.talletia.app.android.event.impl.EventInfo;
import com.talletia.app.android.event.mvp.IEventView;
import com.talletia.app.android.event.navigator.EventNavigator;
import com.talletia.app.android.event.timer.AbstractEventTimerTask;
import com.talletia.app.android.event.timer.EventTimer;
import com.talletia.app.android.event.utils.EventLogger;
import com.talletia.app.android.event.utils.TraceUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class DefaultEventDelegate implements EventView.EventViewDelegate, IEventView {
    private static final String TAG = "DefaultEventDelegate";
    /**
     * Set only in init; getContext and the click handler dereference it, so calling them before
     * init throws NullPointerException.
     */
    private EventView eventView;

    private RecyclerView recyclerView;

    private EventListAdapter adapter;

    private EventTimer timer;

    /**
     * Registered through manageDestroyable and destroyed in insertion order by destroyView.
     */
    protected final List<Destroyable> destroyables = new ArrayList<>();

    @Override
    public void init(EventView eventView) {
        this.eventView = eventView;

        recyclerView = new RecyclerView(eventView.getContext());

        // The width wraps its items and the height fills the EventView, so the strip is only as
        // wide as its content.
        eventView.addView(recyclerView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(eventView.getContext(),
                RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // getEventAdapter builds a fresh adapter and stores it in the field, which is what makes
        // setEventList push data later.
        recyclerView.setAdapter(getEventAdapter());
    }

    private void bindGuideInfo(final EventView eventView, final RecyclerView recyclerView) {
        EventLogger.i(TAG, "bindGuideInfo");

        // 获得ViewTreeObserver
        ViewTreeObserver mViewTreeObserver = recyclerView.getViewTreeObserver();

        // Waits for the next layout pass so the children exist; the listener removes itself after
        // showing, so each registration fires once.
        mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                EventLogger.i(TAG, "recyclerView onGlobalLayout");

                // Counts only attached children, so items scrolled out of view get no guide.
                int childCount = recyclerView.getChildCount();

                // One helper per pass with a fixed top offset of 20; touches outside the guide are
                // not passed through.
                GuideHelper guideHelper = GuideHelper.init((Activity) eventView.getContext()).setTopOffset(20)
                        .setClickableOutside(false);

                EventLogger.i(TAG, "recyclerView childCount = " + childCount);

                for (int i = 0; i < childCount; i++) {
                    View childView = recyclerView.getChildAt(i);

                    Object childTag = childView.getTag();
                    // Children without an EventInfo tag are skipped, so they get no guide.
                    if (childTag instanceof EventInfo) {
                        EventInfo eventInfo = (EventInfo) childTag;

                        EventLogger.i(TAG, "recyclerView child[" + i + "] tag is eventInfo = " + eventInfo.getCnDesc());

                        GuideInfo.GuideDesc guideDesc = new GuideInfo.GuideDesc(eventInfo.getDisplayDesc(),
                                eventInfo.getDescSignature());

                        guideHelper.bindGuide(childView, eventInfo.getId(), guideDesc);
                    }
                }

                // Called even when no child was bound.
                guideHelper.show();

                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public EventListAdapter getEventAdapter() {
        // Starts empty; rows arrive only through setEventList.
        adapter = new EventListAdapter(new ArrayList<>(0));
        // A null event is ignored; otherwise the trace point is always sent, and navigation
        // happens only when the event carries an action.
        adapter.setOnEventClickListener(((view, eventInfo) -> {
            if (null != eventInfo) {
                TraceUtil.eventTracePoint(eventInfo.getTraceEventId(), eventInfo.getTraceEventTag());

                JSONObject action = eventInfo.getAction();
                if (null != action) {
                    EventNavigator.getInstance().navigate((Activity) eventView.getContext(), action);
                }
            }
        }));
        return adapter;
    }

    @Override
    public void setEventList(List<EventInfo> eventInfoList) {
        // Each call starts the timer with a task holding this list, and eventCheck re-enters
        // setEventList with the list the task reports.
        getTimer().start(new AbstractEventTimerTask(eventInfoList) {
            @Override
            public void eventCheck(List<EventInfo> eventList) {
                DefaultEventDelegate.this.setEventList(eventList);
            }
        });

        // Before init the adapter is null, so only the timer is started and nothing is shown.
        if (null != adapter) {
            // The listener is attached before the adapter's list changes, so it is already waiting
            // when the layout pass that follows runs.
            this.bindGuideInfo(eventView, recyclerView);

            adapter.setEventList(eventInfoList);
        }
    }

    @Override
    public EventTimer getTimer() {
        // Created on first use, then the same timer is returned on every call.
        if (null == timer) {
            timer = new EventTimer();
        }

        return timer;
    }

    /**
     * The progress and toast callbacks of IEventView do nothing in this delegate.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean loadingVisible) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(int errorMsgId) {

    }

    @Override
    public void showToast(@NotNull String msg) {

    }

    @Override
    public void destroyView() {
        for (Destroyable destroyable : destroyables) {
            destroyable.destroy();
        }
    }

    @Override
    public Context getContext() {
        return this.eventView.getContext();
    }

    @Override
    public void manageDestroyable(@NotNull Destroyable destroyable) {
        destroyables.add(destroyable);
    }
}
