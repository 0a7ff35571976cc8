package cn.com.talletia.image.loader.glide;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/**
 * Pauses Glide requests of the given context while a list scrolls and resumes them when it stops.
 */
public class GlidePauseOnScrollListener implements AbsListView.OnScrollListener {

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener externalListener;
    private Context context;

    /**
     * Constructor
     *
     * @param context       Context
     * @param pauseOnScroll Whether {@linkplain Glide} loading will be paused during scrolling
     * @param pauseOnFling  Whether {@linkplain Glide} loading will be paused during fling
     */
    public GlidePauseOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling) {
        this(context, pauseOnScroll, pauseOnFling, null);
    }

    /**
     * Constructor
     *
     * @param context          Context
     * @param pauseOnScroll    Whether {@linkplain Glide} loading will be paused during scrolling
     * @param pauseOnFling     Whether {@linkplain Glide} loading will be paused during fling
     * @param customListener    Your custom {@link AbsListView.OnScrollListener} for {@linkplain AbsListView list view} which also will be get scroll events
     */
    public GlidePauseOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        externalListener = customListener;
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Idle always resumes, whatever the two flags say.
                Glide.with(context).resumeRequests();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    // Pauses only requests started through this context's request manager.
                    Glide.with(context).pauseRequests();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    Glide.with(context).pauseRequests();
                }
                break;

            default:
        }
        // The wrapped listener sees every state after Glide has been paused or resumed.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

}
