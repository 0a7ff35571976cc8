/*
 * Binds a list of EventInfo to RecyclerView items, each an EventIconView wrapped in a FrameLayout.
 * Binding shows the icon only for effective events, shows the red point from redPoint, and loads
 * the icon URL through GlideUtils with a default drawable as placeholder and error image. Clicks
 * go to the listener set by setOnEventClickListener, and setEventList swaps the list and redraws
 * every item.
 */
package com.talletia.app.android.event;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talletia.app.android.event.impl.EventInfo;
import com.talletia.app.android.event.utils.EventLogger;

import java.util.List;

/**
 * Event view adapter
 */
public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder> {

    private static final String TAG = "EventListAdapter";

    /**
     * May be null, in which case getItemCount reports 0 and nothing is bound.
     */
    private List<EventInfo> eventList;

    /**
     * on event click listener
     */
    private OnEventClickListener onEventClickListener;

    public EventListAdapter(List<EventInfo> eventList) {
        this.eventList = eventList;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EventIconView buttonView = new EventIconView(parent.getContext());

        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        // The wrapper gets RecyclerView.LayoutParams because it is the item view, while the icon
        // inside fills the wrapper's height.
        frameLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(buttonView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // ViewHolder reads the icon back as child 0 of this wrapper, so the icon must stay its
        // first child.
        return new ViewHolder(frameLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EventInfo t = eventList.get(position);
        // A null entry clears the tag and click listener and hides the icon before returning.
        if (t == null) {
            EventLogger.w(TAG, "onBindViewHolder eventList.get(position) == null");
            holder.iconView.setVisibility(View.GONE);
            holder.itemView.setTag(null);
            holder.iconView.setOnClickListener(null);
            return;
        }

        // An entry that is not effective is hidden but still gets its tag, image load and click
        // listener below.
        boolean effective = t.isEffective();
        holder.iconView.setVisibility(effective ? View.VISIBLE : View.GONE);

        // Lets other code read the bound EventInfo from the item view; null entries clear it
        // above, so a recycled view does not keep an old event.
        holder.itemView.setTag(t);

        String iconUrl = t.getIconUrl();
        EventLogger.i(TAG, "iconUrl = " + iconUrl);

        EventLogger.i(TAG, "t.redPoint() = " + t.redPoint());
        int vis = t.redPoint() ? View.VISIBLE : View.GONE;
        holder.iconView.getRedPointView().setVisibility(vis);

        // Both listener methods only log and return false, so Glide still applies the loaded image
        // or the error drawable itself.
        GlideUtils.INSTANCE.loadImage(holder.iconView.getContext(), iconUrl, holder.iconView.getIconView(), new GlideOptions.Builder().cacheDrawableListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                EventLogger.e(TAG, "load icon onException", e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                EventLogger.i(TAG, "load icon onResourceReady");
                return false;
            }
        }).errorResId(R.drawable.icon_event_default).placeHolderResId(R.drawable.icon_event_default).build());

        EventLogger.i(TAG, "t.data = " + t.getData());

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. The view is disabled only while the callback runs, which blocks repeated clicks
        // made from inside it.
        holder.iconView.setOnClickListener(v -> {
            if (null != this.onEventClickListener) {
                v.setEnabled(false);
                this.onEventClickListener.onEventClick(v, t);
                v.setEnabled(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventList == null ? 0 : eventList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final EventIconView iconView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast depends on onCreateViewHolder building a FrameLayout whose first child is
            // the EventIconView.
            iconView = (EventIconView) ((FrameLayout) itemView).getChildAt(0);
        }
    }

    public void setEventList(List<EventInfo> eventList) {
        this.eventList = eventList;
        // Every item is rebound because no per-item change is computed.
        notifyDataSetChanged();
    }

    /**
     * Passing null stops clicks from being reported, since the click handler checks for null.
     */
    public void setOnEventClickListener(OnEventClickListener onEventClickListener) {
        this.onEventClickListener = onEventClickListener;
    }

    /**
     * Event click listener
     */
    public interface OnEventClickListener {

        /**
         * on event clicked
         *
         * @param clickedView view
         * @param event       event
         */
        void onEventClick(View clickedView, EventInfo event);

    }
}
