/*
 * Forwards each swipe-to-refresh gesture to one shared Listener, passing the source id fixed at
 * construction so one receiver can serve many refresh layouts.
 */
package cn.com.talletia.uac.generated.callback;

public final class OnRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    final OnRefreshListener.Listener mListener;

    /**
     * The only argument the forwarded callback receives.
     */
    final int mSourceId;

    public OnRefreshListener(OnRefreshListener.Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        this.mListener._internalCallbackOnRefresh(this.mSourceId);
    }

    public static interface Listener {
        void _internalCallbackOnRefresh(int sourceId);
    }
}
